// Stand-in for mPaaS's MPTinyHelper (outside code that can't be had): opens mini-apps from IDE QR codes in the plain container.
package com.mpaas.nebula.adapter.api;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.nebula.activity.MiniAppActivity;

public class MPTinyHelper {
    private static final MPTinyHelper instance = new MPTinyHelper();
    private String tinyAppVHost;

    public static MPTinyHelper getInstance() {
        return instance;
    }

    public void setTinyAppVHost(String host) {
        tinyAppVHost = host;
    }

    /** The QR code's URI names the mini-app in its "appId" query parameter. */
    public void launchIdeQRCode(Uri uri, Bundle params) {
        MiniAppActivity.start(uri.getQueryParameter("appId"), params);
    }
}
