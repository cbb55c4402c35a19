/*
 * Looks up a pending request by the id in its intent and asks the system for those permissions.
 * When the answer arrives, it removes the request from PermissionUtil, calls exactly one callback
 * method and finishes. Whichever of onRequestPermissionsResult and onDestroy takes the request
 * first reports its outcome, so the callback hears once.
 */
package com.dortatra.nc.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen without content that asks for the permissions of one PermissionUtil request and
 * reports the answer to its callback.
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ids start at 1, so a missing extra gives 0, which find never matches, and the screen
        // just closes.
        requestId = getIntent().getIntExtra(PermissionUtil.EXTRA_REQUEST_ID, 0);
        RequestBean request = PermissionUtil.find(requestId);
        if (request == null) {
            finish();
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, request.permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestBean request = PermissionUtil.take(requestId);
        if (request == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> rejected = new ArrayList<>();
        for (String permission : request.permissions) {
            // Judges each asked permission by its current state rather than by grantResults.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // Denied and no rationale to show: the user ticked "don't ask again".
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    rejected.add(permission);
                }
            }
        }
        // Permissions denied for good win over ones that may be asked again. For example, camera
        // denied with "don't ask again" and location merely denied reports only camera, to
        // onPermissionReject.
        if (!rejected.isEmpty()) {
            request.callback.onPermissionReject(rejected.toArray(new String[0]));
        } else if (!denied.isEmpty()) {
            request.callback.shouldShowRational(request, denied.toArray(new String[0]), false);
        } else {
            request.callback.onPermissionGranted();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed before the system answered: the permissions stay denied and may be asked again.
        RequestBean request = isFinishing() ? PermissionUtil.take(requestId) : null;
        // Null when onRequestPermissionsResult already reported, or when isFinishing is false, as
        // on a configuration change that keeps the request for the recreated screen.
        if (request != null) {
            request.callback.shouldShowRational(request, request.permissions, false);
        }
    }
}
