// Stand-in for the IM SDK's QTPushConfiguration (outside code that can't be had): names the push platform.
package com.vallalia.im.thirdpush;

import android.os.Build;

import java.util.Locale;

public class QTPushConfiguration {
    /** The device's maker, lower case ("huawei" on a Huawei phone). */
    public static String getPlatName() {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
