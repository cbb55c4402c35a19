// Stand-in for mPaaS's LBSLocation (outside code that can't be had): a fix; the app sends its fields to Flutter as JSON.
package com.alipay.mobile.common.lbs;

import android.location.Location;

public class LBSLocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float accuracy;
    private final long time;

    public LBSLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        accuracy = location.getAccuracy();
        time = location.getTime();
    }
}
