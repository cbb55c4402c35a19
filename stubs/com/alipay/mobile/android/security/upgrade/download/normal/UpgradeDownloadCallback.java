// Stand-in for mPaaS's UpgradeDownloadCallback (outside code that can't be had): hears an APK download, from any thread.
package com.alipay.mobile.android.security.upgrade.download.normal;

public interface UpgradeDownloadCallback {
    void onLoadNotificationConfig(UpgradeDownloadRequest request);

    void onPrepare(UpgradeDownloadRequest request);

    void onProgress(UpgradeDownloadRequest request, int progress);

    void onCancel(UpgradeDownloadRequest request);

    void onFinish(UpgradeDownloadRequest request, String filePath);

    void onFailed(UpgradeDownloadRequest request, int errorId, String errorString);
}
