// Stand-in for mPaaS's UpdatePackageManager (outside code that can't be had): where a downloaded upgrade APK is kept.
package com.alipay.mobile.android.security.upgrade.service;

import com.mpaas.framework.adapter.api.MPFramework;

import java.io.File;

public class UpdatePackageManager {
    private static final UpdatePackageManager instance = new UpdatePackageManager();

    public static UpdatePackageManager getInstance() {
        return instance;
    }

    /** files/upgrade/<version>.apk in the app's own storage. */
    public String getUpgradeApkFilePath(String version) {
        return new File(new File(MPFramework.getApplicationContext().getFilesDir(), "upgrade"), version + ".apk").getPath();
    }
}
