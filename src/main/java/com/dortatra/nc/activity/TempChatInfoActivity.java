/*
 * Opens a Flutter friend-info page for the jid passed in the intent, 1.5 seconds after creation or
 * at once when the root frame is tapped. The delayed path runs through message 1 of the handler. A
 * tap removes that message, and onDestroy removes it too, so no page opens after this screen is
 * gone. When the Flutter page returns under request code 1, this screen backs out as well.
 */
package com.dortatra.nc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortatra.nc.R;
import com.yuxiaor.flutter.g_faraday.FaradayActivity;

public class TempChatInfoActivity extends AppCompatActivity {
    /**
     * Stays null without a jid extra; String.format then writes the text null into the phone
     * field.
     */
    private String jid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_room);
        Intent intent = getIntent();
        if (intent.hasExtra("jid")) {
            jid = intent.getStringExtra("jid");
        }
        FrameLayout rootFF = findViewById(R.id.root_ff);
        rootFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the same Flutter page as the delayed message below, which then no
                // longer comes. For example, jid 123 gives {"phone":"123","type":"1"}.
                handler.removeMessages(1);
                String json = String.format("{\"phone\":\"%s\",\"type\":\"1\"}", jid);
                Intent flutterIntent = FaradayActivity.Companion.builder("/flutter/lookFriendInfoPage", json, false).build(TempChatInfoActivity.this);
                startActivityForResult(flutterIntent, 1);
            }
        });
        // Schedules the launch 1500 ms after creation unless a tap or onDestroy removes message 1
        // first.
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Leaves this screen once the Flutter page returns, whatever the result code.
            onBackPressed();
        }
    }

    /**
     * Created during construction on the main thread, so messages run there; message 1 is the only
     * one sent, so the callback does not check msg.what.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String json = String.format("{\"phone\":\"%s\",\"type\":\"1\"}", jid);
            Intent flutterIntent = FaradayActivity.Companion.builder("/flutter/lookFriendInfoPage", json, false).build(TempChatInfoActivity.this);
            startActivityForResult(flutterIntent, 1);
            // Zero animation ids make the switch to the Flutter page appear without a transition,
            // which the tap path does not do.
            overridePendingTransition(0, 0);
            return true;
        }
    });
}
