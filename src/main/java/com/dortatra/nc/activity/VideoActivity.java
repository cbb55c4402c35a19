/*
 * Plays a video. start sends any address containing http to this screen, which plays it in a
 * SuperPlayerView, and hands any other value to LocalVideoActivity as a local path. onCreate reads
 * the videoUrl extra and shows a toast when it is missing or empty. The player callback finishes
 * the screen from the small return button, and onDestroy resets the player.
 */
package com.dortatra.nc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.dortatra.nc.R;
import com.dortatra.nc.utils.ToastUtils;
import com.wlf.mediapick.LocalVideoActivity;

public class VideoActivity extends AppCompatActivity {

    public static void start(Context context, String videoUrl) {
        // 网络地址用本页面播放，否则交给本地视频播放页面
        if (videoUrl.contains("http")) {
            // The match is anywhere in the string, so both http and https addresses take this
            // branch.
            Intent intent = new Intent(context, VideoActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtras(bundle);
            // NEW_TASK lets start be called with a context that is not an activity, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LocalVideoActivity.startWithPath(context, videoUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ImmersionBar.with(this)
                .statusBarColor("#000000")
                .init();
        Intent intent = getIntent();
        // Stays null without the extra, which leads to the toast branch below instead of playback.
        String videoUrl = null;
        if (intent.hasExtra("videoUrl")) {
            videoUrl = intent.getStringExtra("videoUrl");
        }

        mSuperPlayerView = findViewById(R.id.superPlayView);
        mSuperPlayerView.hideDanmuView();
        // The callback must be set before playback so the return button can finish this screen.
        mSuperPlayerView.setPlayerViewCallback(onSuperPlayerViewCallback);
        SuperPlayerModel model = new SuperPlayerModel();
        if (!TextUtils.isEmpty(videoUrl)) {
            model.url = videoUrl;
            mSuperPlayerView.playWithModel(model);
        } else {
            ToastUtils.showToast("视频链接出错了");
        }
    }

    private SuperPlayerView mSuperPlayerView;
    /**
     * Only the small return button acts; the other callbacks are left empty.
     */
    private SuperPlayerView.OnSuperPlayerViewCallback onSuperPlayerViewCallback = new SuperPlayerView.OnSuperPlayerViewCallback() {
        @Override
        public void onStartFullScreenPlay() {
        }

        @Override
        public void onStopFullScreenPlay() {
        }

        @Override
        public void onClickFloatCloseBtn() {
        }

        @Override
        public void onClickSmallReturnBtn() {
            finish();
        }

        @Override
        public void onStartFloatWindowPlay() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and resets the player when the screen goes away; the view is assigned in onCreate,
        // before this can run.
        mSuperPlayerView.resetPlayer();
    }
}
