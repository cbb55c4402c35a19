// Stand-in for the IM SDK's ToastUtil (outside code that can't be had): shows Android toasts.
package com.vallalia.im.ui.view.bigimageview.tool.utility.ui;

import android.content.Context;
import android.widget.Toast;

import com.vallalia.im.common.CommonConfig;

public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance() {
        return instance;
    }

    public void _long(Context context, String text) {
        Toast.makeText(context != null ? context : CommonConfig.globalContext, text, Toast.LENGTH_LONG).show();
    }
}
