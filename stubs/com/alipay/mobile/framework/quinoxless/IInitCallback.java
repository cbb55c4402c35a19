// Stand-in for mPaaS's IInitCallback (outside code that can't be had): the framework's setup callback.
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    void onPostInit();
}
