// Stand-in for the IM SDK's ShortcutBadger (outside code that can't be had): the launcher badge; no badge-capable launcher here.
package com.vallalia.im.base.shortutbadger;

import android.app.Notification;
import android.content.Context;

public class ShortcutBadger {
    /** No launcher here takes a badge, so the count is not applied. */
    public static boolean applyCount(Context context, int count) {
        return false;
    }

    public static void applyNotification(Context context, Notification notification, int count) {
    }
}
