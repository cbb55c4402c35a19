// Stand-in for mPaaS's MPUpgrade (outside code that can't be had): asks the stand-in upgrade server (a setting) for the latest version and downloads the APK with OkHttp.
// Setting (the stand-in upgrade server): SharedPreferences file "mpaas_upgrade" in the
// app's own storage, written by tests or the start's runner; every value is a String:
//   "versionCode"  the latest version code; newer than the installed versionCode means an upgrade
//                  (missing: no new version)
//   "version"      its version name (ClientUpgradeRes.upgradeVersion; names the APK file)
//   "status"       the result status, default "202" (202 single, 204 multi, 203 and 206 forced)
//   "memo"         the guide text (ClientUpgradeRes.guideMemo)
//   "url"          where update() downloads the APK from (ClientUpgradeRes.downloadURL)
// A newer version already downloaded (UpdatePackageManager's path exists) is offered for install at
// once. Otherwise an optional upgrade (not 203/206) is offered at most once per interval
// (setIntervalTime), else onLimit; the stand-in keeps the time of the last offer there itself as
// "lastOffer" (a long, ms). Checks and downloads run on a background thread and report from it.
package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.framework.adapter.api.MPFramework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MPUpgrade {
    private static final String PREFS = "mpaas_upgrade";
    private static volatile boolean downloading;

    private UpgradeForceExitCallback forceExitCallback;
    private MPaaSCheckVersionService.MPaaSCheckCallBack upgradeCallback;
    private long intervalTime;

    /** Kept for the SDK, which would ask it before exiting for a forced upgrade; this stand-in never exits. */
    public void setForceExitCallback(UpgradeForceExitCallback callback) {
        forceExitCallback = callback;
    }

    public void setUpgradeCallback(MPaaSCheckVersionService.MPaaSCheckCallBack callback) {
        upgradeCallback = callback;
    }

    /** The least time (ms) between two offers of an optional upgrade. */
    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void checkNewVersion(final Activity activity) {
        final MPaaSCheckVersionService.MPaaSCheckCallBack callback = upgradeCallback;
        final long interval = intervalTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                check(activity, callback, interval);
            }
        }, "MPUpgrade-check").start();
    }

    private static void check(Activity activity, MPaaSCheckVersionService.MPaaSCheckCallBack callback, long interval) {
        callback.startCheck();
        if (downloading) {
            callback.isUpdating();
            return;
        }
        try {
            Context context = MPFramework.getApplicationContext();
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            ClientUpgradeRes res = new ClientUpgradeRes();
            res.upgradeVersion = sp.getString("version", null);
            res.guideMemo = sp.getString("memo", "");
            res.downloadURL = sp.getString("url", null);
            long latest = Long.parseLong(sp.getString("versionCode", "0"));
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            if (latest <= installed) {
                res.resultStatus = 201;
                callback.dealHasNoNewVersion(activity, res);
                return;
            }
            res.resultStatus = Integer.parseInt(sp.getString("status", "202"));
            if (TextUtils.isEmpty(res.upgradeVersion) || TextUtils.isEmpty(res.downloadURL)) {
                callback.dealDataInValid(activity, res);
                return;
            }
            boolean forced = res.resultStatus == 203 || res.resultStatus == 206;
            if (new File(UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion)).exists()) {
                callback.alreadyDownloaded(activity, res, forced);
                return;
            }
            long now = System.currentTimeMillis();
            if (!forced && now - sp.getLong("lastOffer", 0) < interval) {
                callback.onLimit(activity, res, String.valueOf(interval / (24 * 60 * 60 * 1000L)));
                return;
            }
            sp.edit().putLong("lastOffer", now).apply();
            callback.showUpgradeDialog(activity, res, forced);
        } catch (Exception e) {
            callback.onException(e);
        }
    }

    /**
     * Downloads res.downloadURL to UpdatePackageManager's path for res.upgradeVersion. Throws
     * IllegalArgumentException at once for a missing or bad URL.
     */
    public void update(final ClientUpgradeRes res, final UpgradeDownloadCallback callback) {
        final Request request = new Request.Builder().url(res.downloadURL).build();
        final UpgradeDownloadRequest downloadRequest = new UpgradeDownloadRequest();
        callback.onLoadNotificationConfig(downloadRequest);
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(request, res.upgradeVersion, downloadRequest, callback);
                } finally {
                    downloading = false;
                }
            }
        }, "MPUpgrade-download").start();
    }

    private static void download(Request request, String version, UpgradeDownloadRequest downloadRequest, UpgradeDownloadCallback callback) {
        callback.onPrepare(downloadRequest);
        File apk = new File(UpdatePackageManager.getInstance().getUpgradeApkFilePath(version));
        File part = new File(apk.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                callback.onFailed(downloadRequest, response.code(), response.message());
                return;
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            apk.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != last) {
                        callback.onProgress(downloadRequest, progress);
                        last = progress;
                    }
                }
            }
            if (!part.renameTo(apk)) {
                throw new IOException("cannot write " + apk);
            }
            callback.onFinish(downloadRequest, apk.getPath());
        } catch (IOException e) {
            callback.onFailed(downloadRequest, -1, e.getMessage());
        }
    }
}
