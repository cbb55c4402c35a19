// Stand-in for mPaaS's MicroApplicationContext (outside code that can't be had): starts mini-apps in the plain container.
package com.alipay.mobile.framework;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.nebula.activity.MiniAppActivity;

public class MicroApplicationContext {

    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        MiniAppActivity.start(targetAppId, params);
    }

    /** The mini-app of the topmost open container, or null when none is open. */
    public ActivityApplication getTopApplication() {
        return MiniAppActivity.getTopApplication();
    }
}
