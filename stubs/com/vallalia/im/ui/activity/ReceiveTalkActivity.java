// Stand-in for the IM SDK's incoming-call screen (outside code that can't be had): a plain screen.
package com.vallalia.im.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReceiveTalkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("incoming call");
        setContentView(text);
    }
}
