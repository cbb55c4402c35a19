// Stand-in for AntUI's AUToast (outside code that can't be had): a plain Android toast, without the icon.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.Toast;

public class AUToast {

    public static Toast makeToast(Context context, int iconType, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
