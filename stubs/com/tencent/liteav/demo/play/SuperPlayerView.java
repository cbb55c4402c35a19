// Stand-in for Tencent's SuperPlayerView (a player that can't be had): a plain view handing the URL to Android's VideoView.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the model's URL in a full-size VideoView with a 返回 label drawn over its top-start corner;
 * tapping that label is the only thing that calls the callback, via onClickSmallReturnBtn.
 */
public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private final VideoView videoView;
    private OnSuperPlayerViewCallback callback;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView back = new TextView(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickSmallReturnBtn();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    /** This player has no bullet comments, so there is nothing to hide. */
    public void hideDanmuView() {
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        videoView.setVideoURI(Uri.parse(model.url));
        videoView.start();
    }

    public void resetPlayer() {
        videoView.stopPlayback();
    }
}
