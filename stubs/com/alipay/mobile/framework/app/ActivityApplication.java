// Stand-in for mPaaS's ActivityApplication (outside code that can't be had): a running mini-app, known by its id.
package com.alipay.mobile.framework.app;

public class ActivityApplication {
    private final String appId;

    public ActivityApplication(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
