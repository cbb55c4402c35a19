// Stand-in for mPaaS's LBSLocationManagerProxy (outside code that can't be had): hands location requests on to Android's LocationManager.
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LBSLocationManagerProxy {
    /** onLocationFailed codes. */
    private static final int NO_PERMISSION = 12;
    private static final int TIMEOUT = 13;
    private static final LBSLocationManagerProxy instance = new LBSLocationManagerProxy();

    public static LBSLocationManagerProxy getInstance() {
        return instance;
    }

    /**
     * One fix per request, on the main thread: the last known fix of an enabled provider at once, or
     * else the first that arrives within {@code timeout} ms (then onLocationFailed). Address, cache and
     * business arguments are not used.
     */
    public void doRequestLocationUpdates(Context context, boolean needAddress, LBSLocationListener listener, long interval,
                                         long timeout, boolean isH5, String bizType, boolean fromCache, String reGeoLevel) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onLocationUpdate(new LBSLocation(last));
                    return;
                }
            }
            Request request = new Request(manager, listener);
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, interval, 0, request, Looper.getMainLooper());
            }
            request.handler.postDelayed(request, timeout);
        } catch (SecurityException e) {
            listener.onLocationFailed(NO_PERMISSION);
        }
    }

    private static class Request implements LocationListener, Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final LocationManager manager;
        final LBSLocationListener listener;
        boolean done;

        Request(LocationManager manager, LBSLocationListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Several providers may bring a fix at once: only the first is reported.
            if (done) {
                return;
            }
            done = true;
            manager.removeUpdates(this);
            handler.removeCallbacks(this);
            listener.onLocationUpdate(new LBSLocation(location));
        }

        /** The timeout. */
        @Override
        public void run() {
            done = true;
            manager.removeUpdates(this);
            listener.onLocationFailed(TIMEOUT);
        }
    }
}
