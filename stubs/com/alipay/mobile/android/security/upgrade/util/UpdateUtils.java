// Stand-in for mPaaS's UpdateUtils (outside code that can't be had): hands the APK to the system's package installer.
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mpaas.framework.adapter.api.MPFramework;

import java.io.File;

public class UpdateUtils {

    public static void installApk(String apkPath) {
        Context context = MPFramework.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
