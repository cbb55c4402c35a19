/*
 * Handles each outcome of a version check and turns it into a log line, a toast or a dialog
 * through the shared UpgradeDialogUtil. The four constructor strings are kept for the object's
 * life and passed to the dialogs. tip is the upgrade text, tipQa is the help-dialog text,
 * marketUrl decides between a store page and an in-app download, and yybUrl is the link the help
 * dialog opens. Each UI step runs on the UI thread of Faraday's current activity, not on the
 * Activity argument, and is skipped when there is none. Exceptions are also sent to Sentry.
 */
package com.dortatra.nc.flutter.upgrade;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.PublicResources;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.dortatra.nc.R;
import com.dortatra.nc.flutter.Flutter2NativeMethod;
import com.dortatra.nc.launcher.App;
import com.yuxiaor.flutter.g_faraday.Faraday;

import io.sentry.Sentry;

/**
 * 版本更新回调接口
 *
 */
public class UpgradeCallBackF implements MPaaSCheckVersionService.MPaaSCheckCallBack {

    private static final String TAG = "UpgradeCallBack";

    private String yybUrl;//网页下载地址
    private String marketUrl;//应用市场地址
    private String tipQa;//升级有问题弹窗文字
    private String tip;//升级弹窗文字


    /**
     * The argument order differs from the field order: tipQa, then tip, then the two URLs. An
     * empty tip falls back to the server's guideMemo, and an empty tipQa falls back to a built-in
     * help message.
     */
    public UpgradeCallBackF(String tipQa, String tip, String yybUrl, String marketUrl) {
        this.yybUrl = yybUrl;
        this.marketUrl = marketUrl;
        this.tipQa = tipQa;
        this.tip = tip;
    }

    @Override
    public void startCheck() {
        
        LoggerFactory.getTraceLogger().debug(TAG, "startCheck");
    }

    @Override
    public void isUpdating() {

        LoggerFactory.getTraceLogger().debug(TAG, "isUpdating");
    }

    /**
     * 服务端返回的升级策略无效。如果出现此情况，无法升级。
     * 
     * @param upgradeRes 升级服务器返回的升级信息
     */
    @Override
    public void dealDataInValid(Activity activity, ClientUpgradeRes upgradeRes) {
        
        LoggerFactory.getTraceLogger().debug(TAG, "dealDataInValid");

        if (Faraday.getCurrentActivity() != null) {
            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast is built on the application context, while its message string is
                    // read from the current activity.
                    AUToast.makeToast(App.getWitApplication(), PublicResources.Toast_False,Faraday.getCurrentActivity().getString(R.string.data_invalid), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 升级服务器发现无新版本时回调，仅记录日志。
     * 
     * @param upgradeRes 升级服务器返回的升级信息
     */
    @Override
    public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes upgradeRes) {
        
        LoggerFactory.getTraceLogger().debug(TAG, "dealHasNoNewVersion");
    }

    /**
     * 升级包已经下载过，显示安装提示框
     *
     * @param clientUpgradeRes 升级服务器返回的升级信息
     * @param forced 是否强制升级
     */
    @Override
    public void alreadyDownloaded(final Activity activity, final ClientUpgradeRes clientUpgradeRes, final boolean forced) {
        
        LoggerFactory.getTraceLogger().debug(TAG, "alreadyDownloaded");
        // Runs on the activity Faraday reports as current, not on the activity argument. With
        // none, the install prompt is skipped.
        if (Faraday.getCurrentActivity() == null) return;
        Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The apk path comes from the upgrade library's package manager, looked up by the
                // upgradeVersion in the server response.
                final String apkPath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(clientUpgradeRes.upgradeVersion);
                // forced makes the install dialog non-cancelable. tipQa and yybUrl go to the help
                // dialog that opens when the install dialog is cancelled.
                UpgradeDialogUtil.getInstance().showInstallDialog(apkPath, forced, tipQa, yybUrl);
            }
        });
    }

    /**
     * 显示升级框
     *
     * @param clientUpgradeRes 升级服务器返回的升级信息
     * @param forced 是否强制升级
     */
    @Override
    public void showUpgradeDialog(Activity activity, final ClientUpgradeRes clientUpgradeRes, final boolean forced) {
        
        LoggerFactory.getTraceLogger().debug(TAG, "showUpgradeDialog");
        // With no current activity, the dialog is skipped.
        if (Faraday.getCurrentActivity() == null) return;
        Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This handler captures the response and marketUrl. It runs only when the upgrade
                // button is pressed and marketUrl is empty; a non-empty marketUrl opens the store
                // page instead.
                UpgradeDialogUtil.StartUpdateClick startUpdateClick= new UpgradeDialogUtil.StartUpdateClick() {
                    @Override
                    public void updateClick() {
                        Flutter2NativeMethod.startUpdate(clientUpgradeRes, marketUrl);
                    }
                };
                UpgradeDialogUtil.getInstance().showDownloadDialog(clientUpgradeRes, startUpdateClick, tip, marketUrl, tipQa, yybUrl);
            }
        });
    }

    /**
     * 升级发生了捕获的阶段性异常
     */
    @Override
    public void onException(final Throwable e) {

        // The exception goes to Sentry with its stack trace. The log line carries only
        // getMessage(), which can be null.
        Sentry.captureException(e);
        LoggerFactory.getTraceLogger().error(TAG, "onException: " + e.getMessage());
       
        if (Faraday.getCurrentActivity() != null) {
            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AUToast.makeToast(App.getWitApplication(), PublicResources.Toast_False, Faraday.getCurrentActivity().getString(R.string.upgrade_exception), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 升级策略限制了升级间隔，本次不能升级。
     * 
     * @param clientUpgradeRes 升级服务器返回的升级信息
     * @param intervalDays 随路参数，指定天数内升级一次
     */
    @Override
    public void onLimit(Activity activity, ClientUpgradeRes clientUpgradeRes, String intervalDays) {

        // intervalDays appears only in the log; the toast shows a fixed upgrade_less_than_interval
        // text.
        LoggerFactory.getTraceLogger().debug(TAG, "onLimit: " + intervalDays);
        if (Faraday.getCurrentActivity() != null) {
            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AUToast.makeToast(Faraday.getCurrentActivity(), PublicResources.Toast_Warn, Faraday.getCurrentActivity().getString(R.string.upgrade_less_than_interval), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
