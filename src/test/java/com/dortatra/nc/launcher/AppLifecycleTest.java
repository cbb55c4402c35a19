package com.dortatra.nc.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.activity.ScrollingActivity;
import com.dortatra.nc.reader.ExceptionHandler;
import com.vallalia.im.core.manager.IMDatabaseManager;
import com.vallalia.im.ui.sdk.QIMSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    @Test
    public void everyResumeRetriesX5WhileItIsMissingAndTheCrashHandlerIsInstalledOnce() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dart.settle();
        main.pause().resume();
        Dart.settle();
        assertFalse(App.X5Init);
        assertSame(ExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Installed twice, it would hand the crash on to itself without end.
        ExceptionHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertEquals(1, ShadowLog.getLogsForTag("ExceptionHandler").size());
    }

    @Test
    public void frontLogsInAgainAndNotifiesBackPausesNotifications() {
        // A session kept from an earlier run of the app.
        IMDatabaseManager.prefs().edit().putString("account", "me").putString("password", "pw").commit();
        ActivityController<ScrollingActivity> screen = Robolectric.buildActivity(ScrollingActivity.class).setup();
        assertEquals("me@qtalk", QIMSdk.getInstance().getUserIDWithDomain());
        assertTrue(App.isPauseNotify());
        screen.pause().stop();
        assertFalse(App.isPauseNotify());
        screen.start().resume();
        assertTrue(App.isPauseNotify());
    }
}
