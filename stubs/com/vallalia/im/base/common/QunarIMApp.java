// Stand-in for the IM SDK's QunarIMApp (outside code that can't be had): gives the application context.
package com.vallalia.im.base.common;

import android.content.Context;

import com.vallalia.im.common.CommonConfig;

public class QunarIMApp {
    public static Context getContext() {
        return CommonConfig.globalContext;
    }
}
