// Stand-in for the IM SDK's QTPushConfiguration (outside code that can't be had): names the push platform.
package com.vallalia.im.thirdpush;

public class QTPushConfiguration {
    public static String getPlatName() {
        return "huawei";
    }
}
