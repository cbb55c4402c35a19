// Stand-in for mPaaS's LoggerFactory (outside code that can't be had): the trace logger writes to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

public class LoggerFactory {
    private static final TraceLogger traceLogger = new TraceLogger();

    public static TraceLogger getTraceLogger() {
        return traceLogger;
    }

    public static class TraceLogger {
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
