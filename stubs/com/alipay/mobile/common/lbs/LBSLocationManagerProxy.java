// Stand-in for mPaaS's LBSLocationManagerProxy (outside code that can't be had): hands location requests on to Android's LocationManager.
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LBSLocationManagerProxy {
    /** onLocationFailed codes. */
    private static final int NO_PERMISSION = 12;
    private static final int TIMEOUT = 13;
    private static final LBSLocationManagerProxy instance = new LBSLocationManagerProxy();
    private final Map<LBSLocationListener, Request> requests = new HashMap<>();

    public static LBSLocationManagerProxy getInstance() {
        return instance;
    }

    /**
     * Fixes on the main thread until removeUpdates, as the SDK's interval means: the last known fix of
     * an enabled provider at once, then each that the providers bring; with none within {@code timeout}
     * ms, onLocationFailed and no more. Address, cache and business arguments are not used.
     */
    public void doRequestLocationUpdates(Context context, boolean needAddress, LBSLocationListener listener, long interval,
                                         long timeout, boolean isH5, String bizType, boolean fromCache, String reGeoLevel) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Request request = new Request(manager, listener);
            requests.put(listener, request);
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, interval, 0, request, Looper.getMainLooper());
            }
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    request.onLocationChanged(last);
                    return;
                }
            }
            request.handler.postDelayed(request, timeout);
        } catch (SecurityException e) {
            requests.remove(listener);
            listener.onLocationFailed(NO_PERMISSION);
        }
    }

    /** Ends the updates of the listener's request. */
    public void removeUpdates(Context context, LBSLocationListener listener) {
        Request request = requests.remove(listener);
        if (request != null) {
            request.stop();
        }
    }

    private class Request implements LocationListener, Runnable {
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
            if (done) {
                return;
            }
            handler.removeCallbacks(this);
            listener.onLocationUpdate(new LBSLocation(location));
        }

        /** The timeout. */
        @Override
        public void run() {
            requests.remove(listener);
            stop();
            listener.onLocationFailed(TIMEOUT);
        }

        void stop() {
            done = true;
            manager.removeUpdates(this);
            handler.removeCallbacks(this);
        }
    }
}
