// Stand-in for mPaaS's APMToolService (outside code that can't be had): a stable local id for each file path.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class APMToolService {

    public String encodeToLocalId(String path) {
        return UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
