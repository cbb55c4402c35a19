// Stand-in for LFilePicker (a picker library that can't be had): hands the pick to the system picker through LFilePickerActivity.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.leon.lfilepickerlibrary.utils.Constant;

public class LFilePicker {

    private Activity activity;
    private int requestCode = Constant.REQUESTCODE_FROM_ACTIVITY;
    private String title;
    private boolean mutilyMode = true;
    private int maxNum = Integer.MAX_VALUE;
    private String notFoundBooks;
    private boolean isGreater = true;
    private long fileSize;
    private String[] fileFilter;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The system picker draws its own back button. */
    public LFilePicker withBackIcon(int backIcon) {
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /** The system picker draws its own icons. */
    public LFilePicker withIconStyle(int iconStyle) {
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mutilyMode = mutilyMode;
        return this;
    }

    public LFilePicker withMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /** The system picker opens where it chooses. */
    public LFilePicker withStartPath(String startPath) {
        return this;
    }

    public LFilePicker withNotFoundBooks(String notFoundBooks) {
        this.notFoundBooks = notFoundBooks;
        return this;
    }

    /** true keeps files larger than the file size, false keeps the smaller ones. */
    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /** The system picker picks files only. */
    public LFilePicker withChooseMode(boolean chooseMode) {
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class)
                .putExtra(LFilePickerActivity.EXTRA_TITLE, title)
                .putExtra(LFilePickerActivity.EXTRA_MUTILY_MODE, mutilyMode)
                .putExtra(LFilePickerActivity.EXTRA_MAX_NUM, maxNum)
                .putExtra(LFilePickerActivity.EXTRA_NOT_FOUND, notFoundBooks)
                .putExtra(LFilePickerActivity.EXTRA_IS_GREATER, isGreater)
                .putExtra(LFilePickerActivity.EXTRA_FILE_SIZE, fileSize)
                .putExtra(LFilePickerActivity.EXTRA_FILE_FILTER, fileFilter);
        activity.startActivityForResult(intent, requestCode);
    }
}
