/*
 * Holds one H5BridgeContext in a public static field that any code can set and read.
 */
package com.dortatra.nc.utils;

import com.alipay.mobile.h5container.api.H5BridgeContext;

public class ContextUtils {
    public static H5BridgeContext h5BridgeContext;
}
