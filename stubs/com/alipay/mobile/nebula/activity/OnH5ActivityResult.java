// Stand-in for mPaaS's OnH5ActivityResult (outside code that can't be had): hears the H5 host activity's results.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent data);
}
