// Stand-in for mPaaS's H5Utils (outside code that can't be had): providers, JSON reads and services of the H5 container.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;

import java.util.HashMap;
import java.util.Map;

public class H5Utils {
    private static final Map<String, Object> providers = new HashMap<>();
    private static APMToolService apmToolService;

    /** Kept by name for the container; a later one replaces the earlier. */
    public static synchronized void setProvider(String name, Object provider) {
        providers.put(name, provider);
    }

    /** The value as text, "" when missing. */
    public static String getString(JSONObject param, String key) {
        String value = param == null ? null : param.getString(key);
        return value == null ? "" : value;
    }

    /** The one service there is: APMToolService; null for any other name. */
    public static synchronized Object findServiceByInterface(String name) {
        if (!APMToolService.class.getName().equals(name)) {
            return null;
        }
        if (apmToolService == null) {
            apmToolService = new APMToolService();
        }
        return apmToolService;
    }
}
