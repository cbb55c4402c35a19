// Stand-in for the IM SDK's CommonDialog (outside code that can't be had): a plain dialog with title, message and three buttons.
package com.vallalia.im.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonDialog extends AlertDialog {
    private CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final CommonDialog dialog;

        public Builder(Context context) {
            dialog = new CommonDialog(context);
        }

        public void setTitle(String title) {
            dialog.setTitle(title);
        }

        public void setMessage(String message) {
            dialog.setMessage(message);
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
        }

        public void setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEUTRAL, text, listener);
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
        }

        public CommonDialog create() {
            return dialog;
        }
    }
}
