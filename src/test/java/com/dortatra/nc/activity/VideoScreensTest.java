/*
 * Robolectric tests for the video screens. VideoActivity plays an http address in its player,
 * sends a local path to LocalVideoActivity, and shows a toast for an empty address.
 * ScrollingActivity picks a video through MediaPickActivity and resolves it to a file path, then
 * opens the chat-info screen. Videos is a content provider registered under the authority
 * videos.test. It answers every query with one row, and the path the screen finally reads comes
 * from that row.
 */
package com.dortatra.nc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.VideoView;

import com.dortatra.nc.DeviceContacts;
import com.dortatra.nc.R;
import com.dortatra.nc.Started;
import com.dortatra.nc.Toasts;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.wlf.mediapick.LocalVideoActivity;
import com.wlf.mediapick.MediaPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void httpPlaysInThePlayerLocalPathInTheLocalPlayerEmptyToasts() {
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app, VideoActivity.class).putExtra("videoUrl", "http://v.example/a.mp4")).setup().get();
        SuperPlayerView player = screen.findViewById(R.id.superPlayView);
        // The player's first child is a VideoView, and its shadow records the URI it was given.
        assertEquals("http://v.example/a.mp4", shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());
        // A local path, unlike the http address above, goes to LocalVideoActivity in the path
        // extra.
        VideoActivity.start(app, "/sdcard/a.mp4");
        assertEquals("/sdcard/a.mp4", Started.next(LocalVideoActivity.class).getStringExtra("path"));
        // An empty videoUrl plays nothing and leaves a toast, which Toasts.latest() reads back.
        Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("videoUrl", "")).setup();
        assertEquals("视频链接出错了", Toasts.latest());
    }

    /** The device's media store: one video, its file path in the DATA column (its bytes are registered with the resolver). */
    public static class Videos extends DeviceContacts {
        /**
         * Collects every projection column asked for, across all queries. It is static so the test
         * can read it after the screen has queried, and it is cleared before each use.
         */
        static final List<String> asked = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Recorded before answering, so the last entry names the last column the caller asked
            // for.
            asked.addAll(Arrays.asList(projection));
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                // The DATA column gets the file path and every other column gets the file name, so
                // one row answers whatever projection the picker or the screen uses.
                row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? "/sdcard/DCIM/a.mp4" : "a.mp4";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same mp4 MIME type.
            return "video/mp4";
        }
    }

    @Test
    public void scrollingPicksAVideoAndOpensChatInfo() {
        Robolectric.setupContentProvider(Videos.class, "videos.test");
        Uri video = Uri.parse("content://videos.test/video/7");
        // Opening the video uri as a stream yields these three bytes through the resolver's
        // shadow.
        shadowOf(app.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Videos.asked.clear();
        ScrollingActivity screen = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        screen.findViewById(R.id.text_view01).performClick();
        // The pick has two levels. ScrollingActivity starts MediaPickActivity for a result, and
        // that starts a system picker. The system result carrying the video uri goes to the
        // picker, and the picker's own result code and intent are then fed back to the screen.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ShadowActivity picker = shadowOf(Robolectric.buildActivity(MediaPickActivity.class, pick.intent).setup().get());
        Intent system = picker.getNextStartedActivityForResult().intent;
        picker.receiveResult(system, Activity.RESULT_OK, new Intent().setData(video));
        shadowOf(screen).receiveResult(pick.intent, picker.getResultCode(), picker.getResultIntent());
        // The path came from the DATA column and its resource id was made (the log follows it).
        assertEquals(MediaStore.MediaColumns.DATA, Videos.asked.get(Videos.asked.size() - 1));
        assertFalse(ShadowLog.getLogsForTag("onActivityResult").isEmpty());
        // The second text view opens TempChatInfoActivity with a plain start, not for a result.
        screen.findViewById(R.id.text_view02).performClick();
        assertEquals(TempChatInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
