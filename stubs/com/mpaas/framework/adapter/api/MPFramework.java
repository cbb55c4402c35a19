// Stand-in for mPaaS's MPFramework (outside code that can't be had): the app context, the micro-app context and the external services.
package com.mpaas.framework.adapter.api;

import android.content.Context;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.h5container.service.H5Service;

public class MPFramework {
    private static final MicroApplicationContext microApplicationContext = new MicroApplicationContext();
    private static ShareService shareService;
    private static H5Service h5Service;

    public static Context getApplicationContext() {
        return QuinoxlessFramework.getApplication();
    }

    public static MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    /** The services there are: ShareService and H5Service (one each); null for any other name. */
    public static synchronized Object getExternalService(String className) {
        if (ShareService.class.getName().equals(className)) {
            if (shareService == null) {
                shareService = new ShareService();
            }
            return shareService;
        }
        if (H5Service.class.getName().equals(className)) {
            if (h5Service == null) {
                h5Service = new H5Service();
            }
            return h5Service;
        }
        return null;
    }
}
