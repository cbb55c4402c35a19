/*
 * Routes debug and error messages to the logging bundle's trace logger when
 * Constant.hasLoggingBundle is set. Otherwise they go to android.util.Log only if the app was
 * found debuggable, and with neither condition met they are dropped. init should run first,
 * because isDebuggable stays false until it does.
 */
package com.mpaas.safekeyboard.common

import android.content.Context
import android.util.Log
import com.alipay.mobile.common.logging.api.LoggerFactory

class LogWrapper {

    companion object {

        var isDebuggable = false

        fun init(context: Context) {
            val appInfoProvider = ApplicationInfoProvider.getInstance()
            // Sets the shared provider's context only when none is set yet, so a context stored
            // earlier is kept.
            if (appInfoProvider.context == null) {
                appInfoProvider.context = context
            }
            isDebuggable = appInfoProvider.isDebuggable
        }

        fun debug(tag: String, info: String) {
            if (Constant.hasLoggingBundle) {
                LoggerFactory.getTraceLogger().debug(tag, info)
            } else if (isDebuggable) {
                Log.d(tag, info)
            }
        }

        fun error(tag: String, info: String) {
            if (Constant.hasLoggingBundle) {
                LoggerFactory.getTraceLogger().error(tag, info)
            } else if (isDebuggable) {
                Log.e(tag, info)
            }
        }
    }
}
