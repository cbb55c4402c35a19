// Stand-in for mediapick's LocalVideoActivity (a player library that can't be had): a plain screen playing a path with Android's VideoView.
package com.wlf.mediapick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

public class LocalVideoActivity extends Activity {

    private static final String EXTRA_PATH = "path";

    private VideoView videoView;

    public static void startWithPath(Context context, String path) {
        Intent intent = new Intent(context, LocalVideoActivity.class).putExtra(EXTRA_PATH, path);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
