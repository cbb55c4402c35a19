// Stand-in for mediapick's MediaPicker (a picker library that can't be had): hands the pick to the system picker through MediaPickActivity.
package com.wlf.mediapick;

import android.app.Activity;
import android.content.Intent;

import com.wlf.mediapick.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class MediaPicker {

    static final String EXTRA_MAX_PICK_NUM = "maxPickNum";
    static final String EXTRA_MEDIA_TYPE = "mediaType";
    static final String EXTRA_RESULTS = "mediaResults";

    private final Activity activity;
    private int maxPickNum = 1;
    private int mediaType;

    private MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public static MediaPicker create(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPicker setMaxPickNum(int maxPickNum) {
        this.maxPickNum = maxPickNum;
        return this;
    }

    /** 2 picks videos; anything else picks any media. */
    public MediaPicker setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, MediaPickActivity.class)
                .putExtra(EXTRA_MAX_PICK_NUM, maxPickNum)
                .putExtra(EXTRA_MEDIA_TYPE, mediaType);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static List<MediaEntity> obtainMediaResults(Intent data) {
        ArrayList<MediaEntity> results = (ArrayList<MediaEntity>) data.getSerializableExtra(EXTRA_RESULTS);
        return results != null ? results : new ArrayList<>();
    }
}
