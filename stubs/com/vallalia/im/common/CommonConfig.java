// Stand-in for the IM SDK's CommonConfig (outside code that can't be had): holds the application context set by QIMSdk.init.
package com.vallalia.im.common;

import android.content.Context;

public class CommonConfig {
    public static Context globalContext;
}
