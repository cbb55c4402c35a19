// Stand-in for the IM SDK's Utils (outside code that can't be had): a broadcast helper and a MIUI check.
package com.vallalia.im.base.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class Utils {
    public static void sendLocalBroadcast(Intent intent, Context context) {
        context.sendBroadcast(intent);
    }

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
