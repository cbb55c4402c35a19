// Stand-in for mPaaS's UpgradeDownloadRequest (outside code that can't be had): the notification choices of a download (this stand-in posts no notification).
package com.alipay.mobile.android.security.upgrade.download.normal;

public class UpgradeDownloadRequest {
    private boolean showRunningNotification = true;
    private boolean showDefaultNotification = true;

    public void setShowRunningNotification(boolean show) {
        showRunningNotification = show;
    }

    public void setShowDefaultNotification(boolean show) {
        showDefaultNotification = show;
    }
}
