// Stand-in for the IM SDK's chat screen (outside code that can't be had): a plain screen naming its jid and chat type.
package com.vallalia.im.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PbChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        TextView text = new TextView(this);
        text.setText("chat " + (extras == null ? "" : extras.get("jid") + " type " + extras.get("chatType")));
        setContentView(text);
    }
}
