// Stand-in for mPaaS's TinyAppCenterPresetProvider (outside code that can't be had): presets no offline package.
package com.mpaas.tinyappcommonres;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

public class TinyAppCenterPresetProvider implements H5AppCenterPresetProvider {
}
