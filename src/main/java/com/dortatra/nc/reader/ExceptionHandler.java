package com.dortatra.nc.reader;

import android.content.Context;
import android.util.Log;

/**
 * Logs uncaught exceptions, then hands them to the handler that was installed before it.
 * initConfig may run many times (App.initX5 calls it on each resume until X5 is ready); the
 * handler is installed only once.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionHandler";

    private static final ExceptionHandler instance = new ExceptionHandler();

    private boolean installed;

    private Thread.UncaughtExceptionHandler previous;

    public static ExceptionHandler getInstance() {
        return instance;
    }

    public synchronized void initConfig(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
