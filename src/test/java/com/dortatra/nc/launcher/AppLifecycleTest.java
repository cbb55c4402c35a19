/*
 * Checks what MainActivity and ScrollingActivity do across resume, pause and stop. This covers
 * retrying the X5 setup while App.X5Init is false, installing the crash handler, logging in again
 * from a stored session, and switching the notification pause flag.
 */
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
    public void everyResumeRetriesX5WhileItIsMissingAndInstallsTheCrashHandler() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dart.settle();
        // The baseline is taken after setup, so only logs from the next resume are counted.
        int logged = ShadowLog.getLogsForTag("FileDisplayActivity").size();
        main.pause().resume();
        Dart.settle();
        assertEquals(logged + 2, ShadowLog.getLogsForTag("FileDisplayActivity").size()); // one more try: core and view
        assertSame(ExceptionHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        App.X5Init = true; // a core is there: no more tries
        main.pause().resume();
        Dart.settle();
        assertEquals(logged + 2, ShadowLog.getLogsForTag("FileDisplayActivity").size());
        // App.X5Init is static and outlives this test, so it is put back.
        App.X5Init = false;
    }

    @Test
    public void frontLogsInAgainAndNotifiesBackPausesNotifications() {
        // A session kept from an earlier run of the app.
        IMDatabaseManager.prefs().edit().putString("account", "me").putString("password", "pw").commit();
        ActivityController<ScrollingActivity> screen = Robolectric.buildActivity(ScrollingActivity.class).setup();
        // Setup logs in with the stored account, which gets the @qtalk domain appended.
        assertEquals("me@qtalk", QIMSdk.getInstance().getUserIDWithDomain());
        assertTrue(App.isPauseNotify());
        // The pause flag is true while the screen is in front and false after it stops. Coming
        // back to the front sets it again.
        screen.pause().stop();
        assertFalse(App.isPauseNotify());
        screen.start().resume();
        assertTrue(App.isPauseNotify());
    }
}
