// Stand-in for AntUI's AUNoticeDialog (outside code that can't be had): a plain alert with title, message, extra views and two buttons.
package com.alipay.mobile.antui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A button with empty text is left out. A click first closes the dialog (the negative button by
 * cancelling it, so an OnCancelListener hears it), then calls the listener, which may show it again.
 */
public class AUNoticeDialog extends AlertDialog {
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    public AUNoticeDialog(Context context, String title, String msg, String positive, String negative, boolean cancelable) {
        this(context, title, msg, positive, negative, cancelable, null);
    }

    public AUNoticeDialog(Context context, String title, String msg, String positive, String negative, boolean cancelable, List<View> views) {
        super(context);
        setTitle(title);
        setMessage(msg);
        setCancelable(cancelable);
        if (views != null) {
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            for (View view : views) {
                body.addView(view);
            }
            setView(body);
        }
        if (!TextUtils.isEmpty(positive)) {
            setButton(BUTTON_POSITIVE, positive, (DialogInterface.OnClickListener) null);
        }
        if (!TextUtils.isEmpty(negative)) {
            setButton(BUTTON_NEGATIVE, negative, (DialogInterface.OnClickListener) null);
        }
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick();
                    }
                }
            });
        }
        Button negative = getButton(BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                }
            });
        }
    }
}
