/*
 * Opens a Flutter page 1.5 seconds after onCreate, taking both the route name and its JSON
 * argument from intent extras. Unlike TempChatInfoActivity there is no tap shortcut. The page
 * starts under request code 1, and this screen backs out when it returns, so the user lands on the
 * previous screen.
 */
package com.dortatra.nc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.dortatra.nc.R;
import com.yuxiaor.flutter.g_faraday.FaradayActivity;

public class TempRoomActivity extends AppCompatActivity {
    /**
     * Each stays null when its extra is missing and is passed to the builder as it is.
     */
    private String json, routerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_room);
        Intent intent = getIntent();
        if (intent.hasExtra("json")) {
            json = intent.getStringExtra("json");
        }
        if (intent.hasExtra("routerName")) {
            routerName = intent.getStringExtra("routerName");
        }
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending launch if the screen is closed within the 1.5-second delay.
        handler.removeMessages(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result under request code 1 closes this screen, whatever the result code.
        if (requestCode == 1) {
            onBackPressed();
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent flutterIntent = FaradayActivity.Companion.builder(routerName, json, false).build(TempRoomActivity.this);
            startActivityForResult(flutterIntent, 1);
            // Zero animation ids switch to the Flutter page without a transition.
            overridePendingTransition(0, 0);
            return true;
        }
    });
}
