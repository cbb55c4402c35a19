/*
 * Receives download lifecycle events for one upgrade download request and shows them through the
 * shared UpgradeDialogUtil progress dialog. Each event is logged first. If Faraday reports a
 * current activity, the UI work is then posted to that activity's UI thread; otherwise the event
 * is only logged. onPrepare shows the progress dialog and onProgress moves its bar. Cancel, finish
 * and failure each close the dialog and then show a warning, success or failure toast.
 */
package com.dortatra.nc.flutter.upgrade;

import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.PublicResources;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.dortatra.nc.R;
import com.yuxiaor.flutter.g_faraday.Faraday;

/**
 * 下载apk回调
 */
public class DownloadCallbackF implements UpgradeDownloadCallback {

    private static final String TAG = "DownloadCallback";
    
    /**
     * Switches off both of the library's notifications for this request. UpgradeDialogUtil also
     * calls this directly on a request it builds before starting an update.
     */
    @Override
    public void onLoadNotificationConfig(UpgradeDownloadRequest upgradeDownloadRequest) {
        
        //不显示默认下载通知栏
        upgradeDownloadRequest.setShowDefaultNotification(false);
        //不显示正在下载的通知栏
        upgradeDownloadRequest.setShowRunningNotification(false);
    }

    @Override
    public void onPrepare(UpgradeDownloadRequest upgradeDownloadRequest) {
        
        LoggerFactory.getTraceLogger().debug(TAG, "onPrepare");

        if (Faraday.getCurrentActivity() != null) {
            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpgradeDialogUtil.getInstance().showDownloadProgressDialog();
                }
            });
        }
    }

    @Override
    public void onProgress(UpgradeDownloadRequest upgradeDownloadRequest, final int progress) {
        
        LoggerFactory.getTraceLogger().debug(TAG, "onProgress: " + progress);

        if (Faraday.getCurrentActivity() != null) {
            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpgradeDialogUtil.getInstance().updateDownloadProgressDialog(progress);
                }
            });
        }
    }

    @Override
    public void onCancel(UpgradeDownloadRequest upgradeDownloadRequest) {
        
        LoggerFactory.getTraceLogger().debug(TAG, "onCancel");
        if (Faraday.getCurrentActivity() != null) {
            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpgradeDialogUtil.getInstance().cancelDownloadProgressDialog();
                    // Faraday's current activity is read again inside the Runnable, for both the
                    // toast and the string, so it may be a different activity from the one checked
                    // before posting.
                    AUToast.makeToast(Faraday.getCurrentActivity(), PublicResources.Toast_Warn, Faraday.getCurrentActivity().getString(R.string.download_cancel), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onFinish(UpgradeDownloadRequest upgradeDownloadRequest, final String filePath) {
        
        LoggerFactory.getTraceLogger().debug(TAG, "onFinish: " + filePath);
        if (Faraday.getCurrentActivity() != null) {
            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closing the dialog also resets its bar to 0. A later download that reuses
                    // the same dialog therefore starts empty.
                    UpgradeDialogUtil.getInstance().cancelDownloadProgressDialog();
                    AUToast.makeToast(Faraday.getCurrentActivity(), PublicResources.Toast_OK, Faraday.getCurrentActivity().getString(R.string.download_finish), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onFailed(UpgradeDownloadRequest upgradeDownloadRequest, final int errorId, final String errorString) {
        
        // Failures are logged at error level, unlike the other events. errorId and errorString
        // reach only the log; the toast shows a fixed download_exception text.
        LoggerFactory.getTraceLogger().error(TAG, "onFailed: " + errorId + ", " + errorString);
        if (Faraday.getCurrentActivity() != null) {
            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpgradeDialogUtil.getInstance().cancelDownloadProgressDialog();
                    AUToast.makeToast(Faraday.getCurrentActivity(), PublicResources.Toast_False, Faraday.getCurrentActivity().getString(R.string.download_exception), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
