// Stand-in for mPaaS's LBSLocationListener (outside code that can't be had): hears a location request.
package com.alipay.mobile.common.lbs;

public interface LBSLocationListener {
    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
