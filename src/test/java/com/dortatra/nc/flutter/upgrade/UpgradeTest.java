package com.dortatra.nc.flutter.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.R;
import com.dortatra.nc.flutter.SystemCallsTest;
import com.sun.net.httpserver.HttpServer;

import io.sentry.Sentry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** hrd://checkNewVersion against the upgrade server's setting (installed version code 6812). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private Application app;
    private ActivityController<MainActivity> main;
    private Dart dart;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        dart = new Dart();
    }

    /**
     * Every call writes all four keys with version fixed at 1.69.0, which also names the
     * downloaded file upgrade/1.69.0.apk. It uses commit, so the write is finished before the
     * check runs.
     */
    private void server(String versionCode, String status, String url) {
        app.getSharedPreferences("mpaas_upgrade", Context.MODE_PRIVATE).edit().putString("versionCode", versionCode)
                .putString("version", "1.69.0").putString("status", status).putString("url", url).commit();
    }

    /** Checks and waits for a new dialog (or, with none expected, for the check to settle). */
    private AlertDialog check(String parameters, boolean dialog) {
        // Taken before the call, so a dialog counts only if it appears because of this check.
        int before = ShadowDialog.getShownDialogs().size();
        dart.call("hrd://checkNewVersion", "", parameters);
        if (!dialog) {
            // With no dialog to wait for there is no condition to poll, so a fixed five settles
            // give the check time to finish and post any toast.
            for (int i = 0; i < 5; i++) Dart.settle();
            return null;
        }
        waitFor(() -> ShadowDialog.getShownDialogs().size() > before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls for up to 50 settles. The extra settle after the loop also runs work queued just
        // after the condition turned true. The assertion fails the test if the condition never
        // held.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Dart.settle();
        Dart.settle();
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return app.getString(id);
    }

    @Test
    public void dialogByStatusIntervalAndErrors() {
        // A server code equal to the installed 6812 gives no offer.
        server("6812", "202", "http://127.0.0.1:1/a.apk");
        int before = ShadowDialog.getShownDialogs().size();
        check("{}", false);
        assertEquals(before, ShadowDialog.getShownDialogs().size());

        server("6813", "202", "http://127.0.0.1:1/a.apk");
        // A higher code with status 202 gives a cancelable single-upgrade offer whose message is
        // the tip parameter.
        AlertDialog offer = check("{\"tip\":\"news\"}", true);
        assertEquals(text(R.string.single_upgrade), shadowOf(offer).getTitle().toString());
        assertEquals("news", shadowOf(offer).getMessage().toString());
        assertTrue(shadowOf(offer).isCancelable());
        // A second check right after the offer shows no dialog and toasts that the interval has
        // not passed.
        check("{}", false);
        waitFor(() -> text(R.string.upgrade_less_than_interval).equals(ShadowToast.getTextOfLatestToast()));

        // Status 203 is shown even within that interval, as a forced offer that cannot be
        // cancelled.
        server("6813", "203", "http://127.0.0.1:1/a.apk");
        AlertDialog forced = check("{}", true);
        assertEquals(text(R.string.force_upgrade), shadowOf(forced).getTitle().toString());
        assertFalse(shadowOf(forced).isCancelable());

        // A code that does not parse as a number ends in the upgrade_exception toast, not a
        // dialog.
        server("not-a-number", "202", "http://127.0.0.1:1/a.apk");
        check("{}", false);
        waitFor(() -> text(R.string.upgrade_exception).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpDialogAndMarketPage() {
        server("6813", "203", "http://127.0.0.1:1/a.apk");
        // yyb_url feeds the help dialog and market_url the store page.
        AlertDialog offer = check("{\"yyb_url\":\"https://dl.example/app\",\"market_url\":\"com.market\"}", true);
        // The negative button of the offer opens a help dialog.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("升级或安装有问题?", shadowOf(help).getTitle().toString());
        // The help dialog's positive button opens yyb_url with ACTION_VIEW.
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://dl.example/app", browser.getDataString());

        // The offer is still usable after the help detour. With market_url given, its positive
        // button opens the store page for this package, with the intent's package set to
        // market_url, instead of downloading.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.market", market.getPackage());

        // Without yyb_url the forced offer shows again, and the help dialog's positive button only
        // toasts an error about the upgrade link.
        offer = check("{}", true);
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("升级链接出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadThenInstall() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves 20000 zero bytes, so the saved file size can be checked exactly.
        http.createContext("/app.apk", exchange -> {
            byte[] apk = new byte[20000];
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            server("6813", "203", base + "/app.apk");
            // On a forced offer with no market_url, the positive button starts the download.
            check("{}", true).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> text(R.string.download_finish).equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is the progress dialog, which is closed once the download
            // finishes.
            AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(text(R.string.downloading), shadowOf(progress).getMessage().toString());
            assertFalse(progress.isShowing());
            // The APK is saved as upgrade/<version>.apk under files, with version 1.69.0 from
            // server.
            assertEquals(20000, new File(app.getFilesDir(), "upgrade/1.69.0.apk").length());

            // With that file present, the next check offers to install instead of downloading
            // again.
            AlertDialog install = check("{}", true);
            assertEquals(text(R.string.install_new), shadowOf(install).getTitle().toString());
            install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertTrue(installer.getData().getPath().endsWith("upgrade/1.69.0.apk"));

            // Version 1.70.0 no longer matches the saved file, so the positive button downloads
            // again. It uses a path the server does not serve, which ends in download_exception.
            server("6814", "203", base + "/missing.apk");
            app.getSharedPreferences("mpaas_upgrade", Context.MODE_PRIVATE).edit().putString("version", "1.70.0").commit();
            check("{}", true).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> text(R.string.download_exception).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void withNoScreenTheOfferAndInstallPromptAreSkipped() throws Exception {
        // Collects the throwable of each event reported to Sentry during the test.
        List<Throwable> reported = new CopyOnWriteArrayList<>();
        SystemCallsTest.startSentry(event -> reported.add(event.getThrowable()));
        try {
            // With the only activity destroyed there is no screen to show a dialog on.
            main.pause().stop().destroy();
            int before = ShadowDialog.getShownDialogs().size();
            server("6813", "203", "http://127.0.0.1:1/a.apk");
            // With no APK yet, the forced offer is skipped.
            check("{}", false);
            // Writing the 1.69.0 APK makes the second check take the install path, whose prompt
            // must be skipped too.
            File apk = new File(app.getFilesDir(), "upgrade/1.69.0.apk");
            apk.getParentFile().mkdirs();
            Files.write(apk.toPath(), new byte[10]);
            check("{}", false);
            // Both skips happen without any error reaching Sentry.
            assertEquals(List.of(), reported);
            assertEquals(before, ShadowDialog.getShownDialogs().size());
        } finally {
            // Closed in finally, so the listener set here does not outlive the test.
            Sentry.close();
        }
    }

    @Test
    public void aLaterDownloadShowsItsProgressOnTheScreenThenShowing() {
        server("6813", "203", "http://127.0.0.1:1/a.apk");
        // Round 0 uses the activity from start. Round 1 destroys it and builds a new one before
        // checking.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                main.pause().stop().destroy();
                main = Robolectric.buildActivity(MainActivity.class).setup();
            }
            // Both rounds end in the same toast text, so a new toast is detected by the count.
            int toasts = ShadowToast.shownToastCount();
            // Both rounds expect this download of the URL to fail with download_exception.
            check("{}", true).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(text(R.string.download_exception), ShadowToast.getTextOfLatestToast());
            AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(text(R.string.downloading), shadowOf(progress).getMessage().toString());
            // The dialog's context wraps an activity. Its base must be the activity showing when
            // this download started, not the destroyed one.
            assertSame(main.get(), ((ContextWrapper) progress.getContext()).getBaseContext());
        }
    }
}
