// Stand-in for mPaaS's BaseActivity (outside code that can't be had): a plain Activity that hands its results to the H5 container.
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;
import android.content.Intent;

import com.alipay.mobile.nebula.activity.H5ActivityResultManager;

public class BaseActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        H5ActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
