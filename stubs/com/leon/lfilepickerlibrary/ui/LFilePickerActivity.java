// Stand-in for LFilePicker's picker screen (a picker library that can't be had): asks the system picker, answers with the picked files' paths.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.utils.Constant;
import com.wlf.mediapick.MediaPickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Hands the pick to the system content picker, unlike LFilePicker's own screen, which browses
 * folders itself. It then keeps picked files whose lowercased extension is in the filter and whose
 * size passes the greater-or-smaller test, up to the maximum. It answers with their paths, or
 * shows a toast and cancels when none pass.
 */
public class LFilePickerActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MUTILY_MODE = "mutilyMode";
    public static final String EXTRA_MAX_NUM = "maxNum";
    public static final String EXTRA_NOT_FOUND = "notFoundBooks";
    public static final String EXTRA_IS_GREATER = "isGreater";
    public static final String EXTRA_FILE_SIZE = "fileSize";
    public static final String EXTRA_FILE_FILTER = "fileFilter";

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MUTILY_MODE, true));
        startActivityForResult(Intent.createChooser(pick, getIntent().getStringExtra(EXTRA_TITLE)), PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = MediaPickActivity.urisOf(data);
        Intent options = getIntent();
        String[] filter = options.getStringArrayExtra(EXTRA_FILE_FILTER);
        long size = options.getLongExtra(EXTRA_FILE_SIZE, 0);
        boolean greater = options.getBooleanExtra(EXTRA_IS_GREATER, true);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = MediaPickActivity.pathOf(this, uri);
            if (path == null || paths.size() >= options.getIntExtra(EXTRA_MAX_NUM, Integer.MAX_VALUE)) {
                continue;
            }
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            long length = new File(path).length();
            if ((filter == null || Arrays.asList(filter).contains(ext)) && (size <= 0 || (greater ? length > size : length < size))) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            Toast.makeText(this, options.getStringExtra(EXTRA_NOT_FOUND), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
        }
        finish();
    }
}
