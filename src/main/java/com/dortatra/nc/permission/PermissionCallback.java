package com.dortatra.nc.permission;

/**
 * The outcome of one PermissionUtil.request: exactly one method is called, on the main thread.
 */
public interface PermissionCallback {

    /** Every permission asked for is granted. */
    void onPermissionGranted();

    /** Some permissions were denied, and the app may ask for them again. */
    void shouldShowRational(RequestBean request, String[] permissions, boolean forever);

    /** Some permissions were denied with "don't ask again". */
    void onPermissionReject(String[] permissions);
}
