/*
 * Builds and shows the upgrade dialogs: the upgrade prompt, the download progress dialog, the
 * install prompt and a help dialog that opens a web link. showDownloadDialog picks the title and
 * cancelability from the server's resultStatus. Its upgrade button either opens a store page for
 * marketUrl or runs the caller's StartUpdateClick. The progress dialog is shared state that
 * DownloadCallbackF drives through show, update and cancel, and it is kept and reused between
 * downloads. The help dialog opens from the upgrade prompt's second button and when the install
 * prompt is cancelled.
 */
package com.dortatra.nc.flutter.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.antui.load.AULineProgressBar;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.dortatra.nc.R;
import com.dortatra.nc.utils.CommonUtils;
import com.yuxiaor.flutter.g_faraday.Faraday;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created single instance that holds every upgrade dialog. getInstance has no locking. The
 * callbacks here reach it only from the UI thread, and each dialog is built on Faraday's current
 * activity.
 */
public class UpgradeDialogUtil {


    /**
     * Kept in a static field, so the dialog fields below keep their activity-bound dialogs until a
     * later call replaces them.
     */
    private static UpgradeDialogUtil dialogUtil;
    /**
     * Replaced on each showDownloadDialog call. The button listeners read this field rather than a
     * local, so they act on the latest prompt.
     */
    private AUNoticeDialog mDownloadDialog;
    /**
     * 应用内部下载进度条
     */
    private AULineProgressBar mDownloadProgressBar;
    private AUProgressDialog mCheckUpgradeProgressDialog;
    private AUNoticeDialog mDownloadProgressDialog;
    private AUNoticeDialog mInstallDialog;
    private AUNoticeDialog mTencentDialog;

    public interface StartUpdateClick {
        void updateClick();
    }

    private StartUpdateClick startUpdateClick;

    public void setStartUpdateClick(StartUpdateClick startUpdateClick) {
        this.startUpdateClick = startUpdateClick;
    }

    /**
     * Every dialog and string lookup in this class goes through here, so each one is tied to
     * whichever activity Faraday reports at call time.
     */
    public Activity getCurrentActivity() {
        return Faraday.getCurrentActivity();
    }

    public static UpgradeDialogUtil getInstance() {
        if (dialogUtil == null) {
            dialogUtil = new UpgradeDialogUtil();
        }
        return dialogUtil;
    }

    /**
     * 显示版本更新提示，分强制更新和自由更新
     *
     * @param clientUpgradeRes 升级服务器返回的升级信息
     * @param tip 更新说明，为空时使用服务器返回的说明
     */

    public void showDownloadDialog(final ClientUpgradeRes clientUpgradeRes, StartUpdateClick click, String tip, String marketUrl, String tipQa, String yybUrl) {
        String title = getCurrentActivity().getString(R.string.upgrade);
        boolean cancelable = true;
        // Every branch replaces the default title. 202 gives the single-version title and 204 the
        // multi-version title. 203 and 206 give the forced title and set cancelable to false. Any
        // other status, for example 205, gets the unknown-state text followed by the number,
        // giving "...205".
        switch (clientUpgradeRes.resultStatus) {
            case 202: //单版本  
                title = getCurrentActivity().getString(R.string.single_upgrade);
                break;
            case 204: //多版本 
                title = getCurrentActivity().getString(R.string.multi_upgrade);
                break;
            case 203: //强制升级 
            case 206:
                title = getCurrentActivity().getString(R.string.force_upgrade);
                cancelable = false;

                break;
            default:
                title = getCurrentActivity().getString(R.string.unknown_upgrade_state) + clientUpgradeRes.resultStatus;
        }

        // The body is tip when it is non-empty, otherwise guideMemo from the response. The second
        // button label is a fixed string, and cancelable is passed here and again through
        // setCancelable.
        mDownloadDialog = new AUNoticeDialog(getCurrentActivity(), title, TextUtils.isEmpty(tip) ? clientUpgradeRes.guideMemo : tip, getCurrentActivity().getString(R.string.upgrade),
                "升级有问题?", cancelable);
        mDownloadDialog.setCancelable(cancelable);

        // The prompt is shown again first, then the help dialog opens with tipQa and yybUrl.
        mDownloadDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (mDownloadDialog != null) {
                    mDownloadDialog.show();
                }
                showTencentMarket(tipQa, yybUrl);
            }
        });
        mDownloadDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                // An empty or null marketUrl means an in-app download. A request with both
                // notifications off is prepared and the caller's click runs; UpgradeCallBackF
                // wires that click to Flutter2NativeMethod.startUpdate. Otherwise the store page
                // for marketUrl opens and the prompt is shown again.
                if (TextUtils.isEmpty(marketUrl)) {
                    UpgradeDownloadRequest upgradeDownloadRequest = new UpgradeDownloadRequest();

                    //不显示正在下载的通知栏
                    upgradeDownloadRequest.setShowRunningNotification(false);
                    //不显示默认下载通知栏
                    upgradeDownloadRequest.setShowDefaultNotification(false);
                    new DownloadCallbackF().onLoadNotificationConfig(upgradeDownloadRequest);
                    // click may be null, and then pressing the button does nothing more.
                    if (null != click) {
                        click.updateClick();
                    }
                } else {
                    CommonUtils.launchAppDetail(getCurrentActivity(), marketUrl);
                    if (mDownloadDialog != null) {
                        mDownloadDialog.show();
                    }
                }
            }
        });
        if (mDownloadDialog != null)
            mDownloadDialog.show();
    }

    /**
     * 下载中进度条
     */
    public void showDownloadProgressDialog() {
        // The progress dialog and bar are created once and reused for later downloads on the same
        // activity; a new current activity gets new ones. The bar is reset to 0 on every show.
        if (mDownloadProgressDialog == null || mDownloadProgressBar.getContext() != getCurrentActivity()) {
            //创建进度提示对话框
            mDownloadProgressBar = new AULineProgressBar(getCurrentActivity());

            List<View> views = new ArrayList<>();
            views.add(mDownloadProgressBar);

            // The title and both button labels are empty and cancelable is false. Nothing in this
            // class closes it except cancelDownloadProgressDialog.
            mDownloadProgressDialog = new AUNoticeDialog(getCurrentActivity(), "", getCurrentActivity().getString(R.string.downloading), "", "", false, views);
            mDownloadProgressDialog.setCancelable(false);
        }

        //设置进度为0
        if (mDownloadProgressBar != null) {
            mDownloadProgressBar.setProgress(0);
        }
        if (mDownloadProgressDialog != null) {
            mDownloadProgressDialog.show();
        }

    }

    /**
     * 设置升级进度
     *
     * @param progress 进度
     */
    public void updateDownloadProgressDialog(int progress) {
        // Logs at error level under the DialogUtils tag on every progress event, including the bar
        // reference.
        Log.e("DialogUtils", "updateDownloadProgressDialog: " + progress + "---" + mDownloadProgressBar);
        // Creates the dialog on the current activity only if none exists. Unlike
        // showDownloadProgressDialog, it does not check that the bar belongs to the current
        // activity.
        if (mDownloadProgressDialog == null) {
            //创建进度提示对话框
            mDownloadProgressBar = new AULineProgressBar(getCurrentActivity());

            List<View> views = new ArrayList<>();
            views.add(mDownloadProgressBar);

            mDownloadProgressDialog = new AUNoticeDialog(getCurrentActivity(), "", getCurrentActivity().getString(R.string.downloading), "", "", false, views);
            mDownloadProgressDialog.setCancelable(false);
        }
        if (mDownloadProgressBar != null) {
            // The value goes to the bar unchanged: an onProgress of 42 sets the bar to 42.
            mDownloadProgressBar.setProgress(progress);
        }
        // show is called only when the dialog is already showing, so a progress event never opens
        // a hidden dialog.
        if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
            mDownloadProgressDialog.show();
        }
    }

    /**
     * 取消进度条
     */
    public void cancelDownloadProgressDialog() {
        // The bar is reset before cancelling. Neither field is cleared, so
        // showDownloadProgressDialog can reuse both on the same activity.
        if (mDownloadProgressBar != null) {
            mDownloadProgressBar.setProgress(0);
        }
        if (mDownloadProgressDialog != null) {
            mDownloadProgressDialog.cancel();
        }
    }

    public void showTencentMarket(String tip, String yybUrl) {
        // Builds a new help dialog on every call and replaces the previous reference. An empty tip
        // falls back to the built-in message.
        mTencentDialog = new AUNoticeDialog(getCurrentActivity(), "升级或安装有问题?", TextUtils.isEmpty(tip) ? "可能是网络或者文件存储权限导致不能正常更新,\n您可以点击下方按钮到网页下载并安装更新" : tip, "现在就去", "取消", true);
        mTencentDialog.setCancelable(true);
        mTencentDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                // An empty or null yybUrl shows an error toast instead of opening the browser.
                if (!TextUtils.isEmpty(yybUrl)) {
                    CommonUtils.openBrowser(getCurrentActivity(), yybUrl);
                } else {
                    Toast.makeText(getCurrentActivity(), "升级链接出错", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (mTencentDialog != null)
            mTencentDialog.show();
    }


    /**
     * 显示安装提示框
     */
    public void showInstallDialog(final String apkPath, final boolean forced, String tipQa, String yybUrl) {
        // The message is the apk_path text followed by apkPath. !forced sets the dialog's
        // cancelability both here and through setCancelable.
        mInstallDialog = new AUNoticeDialog(getCurrentActivity(),
                getCurrentActivity().getString(R.string.install_new),
                getCurrentActivity().getString(R.string.apk_path) + apkPath,
                getCurrentActivity().getString(R.string.install), "安装有问题?", !forced);

        mInstallDialog.setCancelable(!forced);
        // On cancel, the install prompt is shown again and the help dialog opens with tipQa and
        // yybUrl.
        mInstallDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mInstallDialog != null)
                    mInstallDialog.show();

                showTencentMarket(tipQa, yybUrl);

            }
        });

        mInstallDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {

            @Override
            public void onClick() {
                // The install step is handed to the upgrade library with the path that
                // alreadyDownloaded resolved.
                UpdateUtils.installApk(apkPath);
            }
        });
        if (mInstallDialog != null)
            mInstallDialog.show();
    }

}
