// Stand-in for the IM SDK's NotificationUtils (outside code that can't be had): asks Android whether notifications are on, opens their settings.
package com.vallalia.im.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.vallalia.im.common.CommonConfig;

public class NotificationUtils {
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context != null ? context : CommonConfig.globalContext).areNotificationsEnabled();
    }

    public static void startNotificationSettings(Context context) {
        if (context == null) context = CommonConfig.globalContext;
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
