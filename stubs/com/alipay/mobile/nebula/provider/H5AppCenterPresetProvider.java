// Stand-in for mPaaS's H5AppCenterPresetProvider (outside code that can't be had): only the missing host calls it, so it declares nothing.
package com.alipay.mobile.nebula.provider;

public interface H5AppCenterPresetProvider {
}
