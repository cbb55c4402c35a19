/*
 * Shows short messages as one shared custom toast, a centered and padded white-text TextView on
 * toast_bg. Every public overload ends in the private showToast(Context, String, int), resolving
 * string ids through a context and using App.getWitApplication() when no context is given. The
 * static toast, view, last text and call times are shared by all callers. A new message therefore
 * replaces the text of the one showing, and an unchanged text is held back while calls keep
 * arriving within 2000 ms.
 */
package com.dortatra.nc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.dortatra.nc.R;
import com.dortatra.nc.launcher.App;

public class ToastUtils {
    /**
     * Built once and reused; only its text and duration change between calls.
     */
    static Toast toast;
    static TextView contentView;
    private static long lastCallTime, callTime;
    /**
     * Last distinct text shown; each new text is compared with it to decide whether to hold the
     * toast back.
     */
    private static String oldMsg;

    public static void showToast(@StringRes int msgId) {
        showToast(App.getWitApplication(), msgId);
    }

    public static void showToast(String sMsg) {
        showToast(App.getWitApplication(), sMsg);
    }

    public static void showToast(@StringRes int msgId, int duration) {

        showToast(App.getWitApplication(), msgId, duration);
    }

    public static void showToast(String sMsg, int duration) {

        showToast(App.getWitApplication(), sMsg, duration);
    }


    public static void showToast(Context context, @StringRes int msgId) {
        showToast(context, context.getString(msgId));
    }

    public static void showToast(Context context, String sMsg) {
        showToast(context, sMsg, Toast.LENGTH_SHORT);
    }


    public static void showToast(Activity activity, @StringRes int msgId) {
        showToast(activity, activity.getString(msgId));
    }

    public static void showToast(Activity activity, @StringRes int msgId, int duration) {
        showToast(activity, activity.getString(msgId), duration);
    }

    private static void showToast(Activity activity, String sMsg) {
        showToast(activity, sMsg, Toast.LENGTH_SHORT);
    }


    private static void showToast(final Context context, @StringRes int msgId, int duration) {
        showToast(context, context.getString(msgId), duration);
    }

    private static void showToast(Context context, String sMsg, int duration) {
        // A null context is ignored silently.
        if (context == null) {
            return;
        }
        try {
            // Only the first call builds the toast, on the application context; each call sets its
            // duration.
            if (toast == null || contentView == null) {
                // Padding is 30 dp left and right and 20 dp top and bottom, converted for the
                // screen density.
                int paddingX = dp2px(30);
                int paddingY = dp2px(20);
                contentView = new TextView(context.getApplicationContext());

                contentView.setGravity(Gravity.CENTER);
                contentView.setBackgroundResource(R.drawable.toast_bg);
                contentView.setTextSize(16);
                contentView.setTextColor(context
                        .getResources()
                        .getColor(R.color.white));
                contentView.setPadding(paddingX, paddingY, paddingX, paddingY);

                toast = new Toast(context.getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setView(contentView);
            }
            toast.setDuration(duration);

            contentView.setText(sMsg);
            if (toast == null) {
                toast = Toast.makeText(context, sMsg, Toast.LENGTH_SHORT);
                toast.show();
                lastCallTime = System.currentTimeMillis();
            } else {
                callTime = System.currentTimeMillis();
                // The same text shows again only if more than 2000 ms (a short toast's time)
                // passed since the previous call.
                if (sMsg.equals(oldMsg)) {
                    if (callTime - lastCallTime > 2000) {
                        toast.show();
                    }
                } else {
                    oldMsg = sMsg;
                    toast.show();
                }
            }
            // The window counts from the latest call even when that call was held back: the same
            // text at 0, 1500 and 3000 ms shows once, since each gap is 1500.
            lastCallTime = callTime;
        } catch (Exception e) {
            // Any failure while building or showing falls back to a plain system toast with the
            // requested duration.
            Toast.makeText(context, sMsg, duration).show();
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 30 dp gives 90.5, which the cast turns into 90.
     */
    private static int dp2px(float dpValue) {
        final float scale = App.getWitApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
