package com.dortatra.nc.miniApp;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

/**
 * The app's preset offline packages for the H5 container: none. App registers
 * TinyAppCenterPresetProvider under the same key right after this one, which replaces it.
 */
public class H5AppCenterPresetProviderImpl implements H5AppCenterPresetProvider {
}
