// Stand-in for AntUI's AULineProgressBar (outside code that can't be had): a plain horizontal progress bar, 0 to 100.
package com.alipay.mobile.antui.load;

import android.content.Context;
import android.widget.ProgressBar;

public class AULineProgressBar extends ProgressBar {

    public AULineProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
