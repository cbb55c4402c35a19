// Stand-in for the IM SDK's PushServiceUtils (outside code that can't be had): its push service needs the IM server, so nothing starts.
package com.vallalia.im.ui.services;

import android.content.Context;

public class PushServiceUtils {
    public static void startAMDService(Context context) {
    }
}
