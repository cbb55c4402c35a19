package com.dortatra.nc;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** For tests and the start: the latest toast's text, read from its own view when it has one (ToastUtils's). */
public class Toasts {

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
