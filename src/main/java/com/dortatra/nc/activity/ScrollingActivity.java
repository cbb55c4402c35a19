/*
 * Shows two clickable entries. The first opens a media picker limited to one item; when it
 * returns, the chosen item's file path is looked up through the content resolver and turned into a
 * resource URL through the multimedia tool service. The second opens TempChatInfoActivity. The
 * picker launch and onActivityResult are linked by request code 10031, and onCreate stores the
 * application context in a static field.
 */
package com.dortatra.nc.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.nebula.util.H5Utils;
import com.dortatra.nc.R;
import com.wlf.mediapick.MediaPicker;

import java.util.ArrayList;

public class ScrollingActivity extends AppCompatActivity {
    String tag = "----" + ScrollingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        mAppContext = getApplicationContext();
        findViewById(R.id.text_view01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 10031 given here is the one onActivityResult checks; a
                // different value would make the result be ignored.
                MediaPicker.create(ScrollingActivity.this)
                        .setMaxPickNum(1)
                        .setMediaType(2)
                        .forResult(10031);
            }
        });

        findViewById(R.id.text_view02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScrollingActivity.this, TempChatInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Holds the application context rather than the activity, set again on each onCreate.
     */
    static Context mAppContext;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold, so a cancelled pick or a result without data does nothing.
        if (requestCode == 10031
                && resultCode == RESULT_OK
                && data != null) {
            Uri uri = data.getData();
            // Only the DATA column is asked for, which holds the file path of a media store item.
            String[] columns = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
            // Reads the first row only, matching the pick limit of one.
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(columns[0]));
            cursor.close();
            // The service is found at runtime by its interface name and cast to that interface.
            APMToolService mediaService = (APMToolService) H5Utils.findServiceByInterface(APMToolService.class.getName());
            String mediaId = String.format("https://resource/%s.image", mediaService.encodeToLocalId(path));
            ArrayList<String> urlList = new ArrayList<>();
            ArrayList<String> sourceIdList = new ArrayList<>();
            urlList.add(path);
            sourceIdList.add(mediaId);
            Log.e("onActivityResult", "onActivityResult: ");
        }
    }
}
