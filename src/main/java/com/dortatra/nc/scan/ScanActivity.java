/*
 * Fires the standard scan intent for a result, then turns the reply into one ScanHelper.report
 * call and finishes. A missing scanner and an empty read both report success with null data, and
 * backing out reports failure.
 */
package com.dortatra.nc.scan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A screen without content that asks the device's scanner (the standard scan intent) for one
 * code and reports it to ScanHelper.
 */
public class ScanActivity extends Activity {

    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the scan request is already running, and its result arrives at this
        // new instance.
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(ACTION_SCAN), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No scanner on the device: nothing could be read.
            ScanHelper.getInstance().report(true, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but RESULT_OK, such as the user pressing back, counts as backed out.
        if (resultCode != RESULT_OK) {
            ScanHelper.getInstance().report(false, null);
        } else {
            // Reads the SCAN_RESULT extra first and falls back to the reply's data URI.
            String text = data == null ? null : data.getStringExtra(EXTRA_SCAN_RESULT);
            if (text == null && data != null) {
                text = data.getDataString();
            }
            // The text travels as the data URI of a fresh Intent; if both sources are empty, data
            // is null.
            ScanHelper.getInstance().report(true, text == null ? null : new Intent().setData(Uri.parse(text)));
        }
        finish();
    }
}
