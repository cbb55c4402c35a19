/*
 * Drives the app under Robolectric from a script of JSON lines, where each line is one step: an
 * outside party (Dart messages, H5 bridge calls, IM messages, broadcasts, permission answers,
 * location, settings) or a user action. After each step, settle runs the main looper and prints
 * what changed. A local HTTP server answers the app's downloads and name lookups, using the people
 * that directory steps add. Activities the app starts are built for real and pushed onto a stack
 * of controllers. The activities method pops finished ones and hands their results to the starter
 * recorded in forResult. Lines go through say into a synchronized list, because callbacks arrive
 * on other threads, and only settle prints them, on the real stdout kept in out.
 */
package com.dortatra.nc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.dortatra.nc.flutter.SystemCallsTest;
import com.dortatra.nc.reader.LoadFileModelTest;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vallalia.im.server.ImServer;
import com.yuxiaor.flutter.g_faraday.Faraday;

import io.sentry.Sentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import okhttp3.HttpUrl;

/**
 * The start: Robolectric hosts the app, and this plays Dart, the H5 page, the IM server, the system and the
 * user from a file of JSON lines ({@code -Dstart.file=...}; see the README). Not a test (Surefire skips the name).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Lines waiting to be printed. Server handlers and the Sentry callback add to it from other
     * threads, and settle prints and clears it while holding its lock.
     */
    private final List<String> said = Collections.synchronizedList(new ArrayList<>());
    /**
     * The back stack of controllers, with the last one as the screen in front. launch pushes onto
     * it and activities removes finished entries.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * An entry is removed when its activity finishes, and the finished activity's result then goes
     * to the starter with the stored intent.
     */
    private final Map<Activity, Object[]> forResult = new HashMap<>(); // started activity -> {starter, request intent}
    /**
     * Dialogs and notifications already printed, so each one is printed once across all settles.
     */
    private final Set<Object> seen = new HashSet<>();
    private final Map<String, JSONObject> directory = new HashMap<>(); // the name-lookup server's people, by jid
    private Application app;
    /**
     * The activity that most recently started another for a result, and the intent it used. A
     * "result" step answers only this latest request.
     */
    private Activity starter;
    private Intent request;
    /**
     * The last printed screen line; a new "screen:" line prints only when the text differs.
     */
    private String screen = "";
    /**
     * The toast count at the last settle, so a "toast:" line prints only when the count has grown.
     */
    private int toasts;
    /**
     * The real stdout, captured before start swaps System.out for a null stream.
     */
    private final PrintStream out = System.out;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.setOut(new PrintStream(OutputStream.nullOutputStream())); // only what happened goes out (Robolectric talks)
        // Port 0 lets the system pick a free port on loopback, which is read back when the base
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer routes each request to the context with the longest matching path prefix, so
        // this catch-all gets only paths the two lookups below don't claim.
        server.createContext("/", x -> answer(x, "file " + x.getRequestURI().getPath())); // the upgrade APK and any other download
        server.createContext("/ssc-user/auth/v1.2/addressBook/userDetails", x -> { // LoadFileModel.getUserDetails
            JSONArray data = new JSONArray();
            // A missing parameter reads as "" rather than null, so the split never fails. Keys not
            // found in the directory are dropped from data.
            for (String key : query(x, "userKeys").split(",")) {
                JSONObject p = person(key);
                // For example, with directory {"a@x":{"name":"A","avatar":"u"}} and userKeys=a,
                // data is [{"jid":"a@x","username":"A","headImage":{"url":"u"}}].
                if (p != null) data.add(new JSONObject().fluentPut("jid", p.getString("jid")).fluentPut("username", p.getString("name"))
                        .fluentPut("headImage", new JSONObject().fluentPut("url", p.getString("avatar"))));
            }
            answer(x, new JSONObject().fluentPut("data", data).toJSONString());
        });
        // userId and mucId are comma lists. The three maps are keyed by the id exactly as asked,
        // so the caller finds its own key even when only a user part was sent.
        server.createContext("/ssc-work/auth/v1.2/im/groupDetails", x -> { // LoadFileModel.updateName
            JSONObject names = new JSONObject(), groups = new JSONObject(), avatars = new JSONObject();
            for (String id : query(x, "userId").split(",")) {
                JSONObject p = person(id);
                if (p != null) { names.put(id, p.getString("name")); avatars.put(id, p.getString("avatar")); }
            }
            for (String id : query(x, "mucId").split(",")) {
                JSONObject p = person(id);
                if (p != null) groups.put(id, p.getString("name"));
            }
            answer(x, new JSONObject().fluentPut("data", new JSONObject().fluentPut("username", names).fluentPut("mucName", groups)
                    .fluentPut("headImage", avatars)).toJSONString());
        });
        server.start();
        // The base URL that replaces $SERVER in script lines, so scripts can point the app's
        // downloads at this server.
        String served = "http://127.0.0.1:" + server.getAddress().getPort();
        LoadFileModelTest.pointLookupsAt(server.getAddress().getPort()); // the name lookups go to that server
        // Each Sentry event becomes one line: the exception's class and message, or the formatted
        // message when there is no throwable.
        SystemCallsTest.startSentry(event -> {
            Throwable t = event.getThrowable();
            say("sentry: " + (t != null ? t.getClass().getName() + ": " + t.getMessage() : event.getMessage().getFormatted()));
        });
        List<String> lines = new ArrayList<>();
        // Script lines are trimmed, and blank lines and lines starting with # are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.file")))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) lines.add(line.replace("$SERVER", served));
        }
        // Only the leading notifications steps run before launch, so the enabled state already
        // holds when the first screen asks. Any later ones run in order with the rest.
        while (!lines.isEmpty() && JSON.parseObject(lines.get(0)).containsKey("notifications")) {
            step(JSON.parseObject(lines.remove(0))); // before the app's first screen
        }
        // Bridge results and Faraday notifications are recorded as lines before launch, so the
        // first screen's calls are caught.
        H5BridgeContext.setResultListener((action, result) -> say("bridge: " + action + " " + text(result)));
        Faraday.setNotificationListener((name, arguments) -> say("notify: " + name + " " + text(arguments)));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // No starter is passed, because nothing waits for a result from the launcher screen.
        launch(launch, null);
        // Subscribes to the app's flutter_invoke events before any script step, so no event sent
        // in reply to a step is missed.
        step(JSON.parseObject("{\"listen\":true}"));
        settle();
        for (String line : lines) {
            // A failing step becomes an "error:" line and the run continues; settle still runs
            // after it.
            try {
                step(JSON.parseObject(line));
            } catch (Throwable e) {
                say("error: " + line + " -> " + e);
            }
            settle();
        }
        server.stop(0);
        // Closing Sentry flushes pending events through the callback before stdout is restored.
        Sentry.close();
        System.setOut(out);
    }

    /**
     * The first matching key decides the step, in this fixed order. For example,
     * {"route":"/x","flutter":true} takes the route branch, because flutter is a boolean there and
     * not a Map. A "click" of "notification" is checked before other clicks.
     */
    private void step(JSONObject s) throws Exception {
        // The engine's Dart executor stands in for Dart's end of the channels, both sending on
        // them and listening to them.
        BinaryMessenger dart = Faraday.INSTANCE.getEngine().getDartExecutor();
        Activity top = top();
        if (s.containsKey("listen")) {
            dart.listen("flutter_invoke", null, new EventChannel.EventSink() {
                public void success(Object event) { say("event: " + text(event)); }
                public void error(String code, String message, Object details) { say("event error: " + code + " " + message); }
                public void endOfStream() { say("event: end"); }
            });
        } else if (s.get("flutter") instanceof Map) {
            // The flutter object is sent as method "invoke" with a HashMap copy of its fields. The
            // app's reply, error or not-implemented answer each becomes a line.
            dart.send("hybrid_invoke", new MethodCall("invoke", new HashMap<>(s.getJSONObject("flutter"))), new MethodChannel.Result() {
                public void success(Object result) { say("reply: " + text(result)); }
                public void error(String code, String message, Object details) { say("error: " + code + " " + message); }
                public void notImplemented() { say("error: not implemented"); }
            });
        } else if (s.containsKey("route")) {
            // flutter reads as false when absent. arguments must be a JSON value that casts to
            // Serializable, such as a string or object.
            Faraday.push(s.getString("route"), (Serializable) s.get("arguments"), s.getBooleanValue("flutter"));
        } else if (s.containsKey("pop")) {
            Faraday.pop((Serializable) s.get("pop"));
        } else if (s.containsKey("h5")) {
            // param is passed as JSON text, or null when absent. A false return from the bridge
            // call is reported as not handled.
            String param = s.containsKey("param") ? s.getJSONObject("param").toJSONString() : null;
            if (!MPNebula.callJsApi(top, s.getString("h5"), param)) say("bridge: " + s.getString("h5") + " not handled");
        } else if (s.containsKey("im")) {
            JSONObject m = s.getJSONObject("im");
            ImServer.deliver(m.getString("from"), m.getString("body"), m.getBooleanValue("group"));
        } else if (s.containsKey("broadcast")) {
            // The broadcast is limited to the app's own package, so only its receivers get it.
            Intent intent = new Intent(s.getString("broadcast")).setPackage(app.getPackageName());
            putExtras(intent, s.getJSONObject("extras"));
            app.sendBroadcast(intent);
        } else if ("notification".equals(s.getString("click"))) { // the user taps the latest notification
            // The latest notification is the last one in the list. With none posted, the index is
            // -1 and the step ends as an error line.
            List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            all.get(all.size() - 1).contentIntent.send();
        } else if (s.containsKey("click")) {
            // The view id is looked up by resource name. A dialog on the top screen is searched
            // first, then the activity's own views.
            int id = app.getResources().getIdentifier(s.getString("click"), "id", app.getPackageName());
            Dialog d = dialog();
            View v = d != null ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v == null) v = top.findViewById(id);
            v.performClick();
        } else if (s.containsKey("dialog")) {
            // The button ids are consecutive, so the index is added to button1. For example,
            // "negative" gives 1, which is button2, and "neutral" gives button3.
            int which = List.of("positive", "negative", "neutral").indexOf(s.getString("dialog"));
            Dialog d = dialog() != null ? dialog() : ShadowDialog.getLatestDialog(); // else one a screen below shows (the prompt at start)
            View button = d.getWindow().getDecorView().findViewById(android.R.id.button1 + which);
            // An alert dialog keeps buttons it was not given hidden, so isShown tells a real
            // button from an absent one.
            if (button.isShown()) button.performClick(); else say("error: the dialog has no " + s.getString("dialog") + " button");
        } else if (s.containsKey("home")) { // the app goes to the back: its screen stops
            stack.get(stack.size() - 1).pause().stop();
        } else if (s.containsKey("return")) { // and comes back to the front
            stack.get(stack.size() - 1).restart().resume();
        } else if (s.containsKey("notifications")) {
            // Switches whether the app may post notifications, as the system setting would.
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(s.getBooleanValue("notifications"));
        } else if (s.containsKey("directory")) {
            for (Map.Entry<String, Object> e : s.getJSONObject("directory").entrySet()) {
                // The key is also written into the person as "jid", which is the field the lookup
                // handlers answer with. A later step with the same key replaces the person.
                directory.put(e.getKey(), ((JSONObject) e.getValue()).fluentPut("jid", e.getKey()));
            }
        } else if (s.containsKey("back")) {
            if (dialog() != null) dialog().onBackPressed(); else top.onBackPressed();
        } else if (s.containsKey("grant")) {
            shadowOf(app).grantPermissions(s.getJSONArray("grant").toArray(new String[0]));
        } else if (s.containsKey("answer")) {
            // Answers the top activity's last permission request. Every permission gets the same
            // result, and shouldShowRequestPermissionRationale is true only for "deny", so "never"
            // looks like a permanent refusal.
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            boolean grant = s.getString("answer").equals("grant"); // else "deny" (may ask again) or "never"
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[i],
                        s.getString("answer").equals("deny"));
            }
            if (grant) shadowOf(app).grantPermissions(asked.requestedPermissions);
            else shadowOf(app).denyPermissions(asked.requestedPermissions);
            // The result is delivered directly, because no system prompt runs under Robolectric.
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        } else if (s.containsKey("result")) {
            JSONObject r = s.getJSONObject("result");
            Intent data = new Intent();
            if (r.getString("data") != null) data.setData(Uri.parse(r.getString("data")));
            putExtras(data, r.getJSONObject("extras"));
            // resultCode reads as 0, which is RESULT_CANCELED, when absent. The data URI is set
            // only when given.
            shadowOf(starter).receiveResult(request, r.getIntValue("resultCode"), data);
        } else if (s.containsKey("setting")) {
            for (Map.Entry<String, Object> file : s.getJSONObject("setting").entrySet()) {
                SharedPreferences.Editor editor = app.getSharedPreferences(file.getKey(), Context.MODE_PRIVATE).edit();
                for (Map.Entry<String, Object> e : ((JSONObject) file.getValue()).entrySet()) {
                    Object v = e.getValue();
                    // Values are typed by their JSON form. fastjson gives Integer for small whole
                    // numbers and Long for large ones, and anything else, such as decimals, is
                    // stored as a string.
                    if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                    else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                    else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                    else editor.putString(e.getKey(), String.valueOf(v));
                }
                // commit writes synchronously, so the app reads the new values on its next access.
                editor.commit();
            }
        } else if (s.containsKey("contacts")) {
            List<String[]> rows = new ArrayList<>();
            for (Object c : s.getJSONArray("contacts")) {
                rows.add(new String[]{((JSONObject) c).getString("name"), ((JSONObject) c).getString("phone")});
            }
            // Each contact becomes a {name, phone} row for DeviceContacts.
            DeviceContacts.fill(rows.toArray(new String[0][]));
        } else if (s.containsKey("location")) {
            // Turns on location and both the GPS and network providers, then posts the same fix,
            // stamped with the current time, to each of them.
            JSONObject l = s.getJSONObject("location");
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setLocationEnabled(true);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location loc = new Location(provider);
                loc.setLatitude(l.getDoubleValue("lat"));
                loc.setLongitude(l.getDoubleValue("lng"));
                loc.setTime(System.currentTimeMillis());
                shadowOf(lm).setProviderEnabled(provider, true);
                shadowOf(lm).simulateLocation(loc);
            }
        } else {
            say("error: unknown step " + s);
        }
    }

    /** Runs the main looper (2 s of its clock, so short delays pass, more while app threads work), then prints. */
    private void settle() throws InterruptedException {
        // Runs at least 6 rounds, and up to 80 while appBusy holds. Each round sleeps (10 ms the
        // first time, then 60 ms) so other threads can work, advances the looper clock by 400 ms,
        // and handles launches and finishes. That gives at most 32 s of looper time.
        for (int i = 0; i < 6 || (i < 80 && appBusy()); i++) {
            Thread.sleep(i == 0 ? 10 : 60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            activities();
        }
        // Printing under the list's lock keeps other threads from adding lines between the print
        // and the clear.
        synchronized (said) {
            said.forEach(out::println);
            said.clear();
        }
        // Only the latest toast is printed, even if several were shown during this settle.
        if (ShadowToast.shownToastCount() > toasts) out.println("toast: " + Toasts.latest());
        toasts = ShadowToast.shownToastCount();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Each dialog is printed once, as its visible texts joined with " | ".
            if (seen.add(d)) out.println("dialog: " + String.join(" | ", texts(d.getWindow().getDecorView(), new ArrayList<>())));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (seen.add(n)) out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Activity top = top();
        // The screen is the top activity's simple class name plus its visible texts, or "none"
        // when the stack is empty.
        String now = top == null ? "none" : (top.getClass().getSimpleName() + " "
                + String.join(" | ", texts(top.getWindow().getDecorView(), new ArrayList<>()))).trim();
        if (!now.equals(screen)) out.println("screen: " + (screen = now));
    }

    /** Starts what was started (the app's activities for real), finishes what finished, with results back. */
    private void activities() {
        ShadowActivity.IntentForResult r;
        // Handles every recorded start, whether or not it asked for a result. A non-negative
        // request code means a start for a result, so the current top is remembered as the
        // starter.
        while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
            say("started: " + describe(r.intent));
            Activity from = top();
            if (r.requestCode >= 0) { starter = from; request = r.intent; }
            launch(r.intent, r.requestCode >= 0 ? from : null);
        }
        // Clears the queue so these starts are not handled again in the next round.
        shadowOf(app).clearNextStartedActivities();
        // Walks from the top down, so removing by index leaves the entries still to be visited in
        // place.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity a = c.get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!a.isDestroyed()) c.pause();
            Object[] back = forResult.remove(a);
            if (back != null) {
                // The starter gets the finished activity's result code and data, with the intent
                // it used to start it.
                shadowOf((Activity) back[0]).receiveResult((Intent) back[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            // Only when the removed activity was on top does the one now on top restart and
            // resume.
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            if (!a.isDestroyed()) c.stop().destroy(); // as Android does: the one below is up before this one stops
        }
    }

    /**
     * Launches only the app's own activities. An implicit intent is resolved through the package
     * manager first, and intents for other packages are dropped silently, though activities has
     * already printed them as started.
     */
    private void launch(Intent intent, Activity from) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) return;
            c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (!c.getPackageName().equals(app.getPackageName())) return;
        try {
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            // The screen below pauses before the new one is created, in the same order Android
            // uses.
            if (below != null) below.pause();
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(
                    Class.forName(c.getClassName()).asSubclass(Activity.class), intent).setup();
            stack.add(ac);
            if (below != null) below.stop(); // after the new one is up, so the app stays in front
            // Remembers who started this screen for a result, so activities can hand the result
            // back when it finishes.
            if (from != null) forResult.put(ac.get(), new Object[]{from, intent});
        } catch (Exception e) {
            say("error: launching " + c.getClassName() + " -> " + e);
        }
    }

    /**
     * True while any other thread has a stack frame from the packages in the pattern. settle keeps
     * running the looper until this becomes false.
     */
    private static boolean appBusy() { // another thread runs the app's code (a lookup, a download)
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement f : t.getValue()) {
                if (f.getClassName().matches("(com\\.dortatra|com\\.vallalia|com\\.mpaas|com\\.alipay)\\..*")) return true;
            }
        }
        return false;
    }

    /** The directory's person with this jid, or this user part of a jid ("lee" for lee@qtalk), or null. */
    private JSONObject person(String id) {
        for (Map.Entry<String, JSONObject> e : directory.entrySet()) {
            // Keys are scanned in HashMap order, so if two jids share a user part, which one
            // matches is not fixed.
            if (e.getKey().equals(id) || e.getKey().split("@")[0].equals(id)) return e.getValue();
        }
        return null;
    }

    private static String query(HttpExchange x, String name) { // the parameter's value, or ""
        // The request URI holds only the path and query, so a host is prefixed for HttpUrl to
        // parse and decode it.
        String value = HttpUrl.get("http://127.0.0.1" + x.getRequestURI()).queryParameter(name);
        return value == null ? "" : value;
    }

    private static void answer(HttpExchange x, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Sends status 200 with the exact UTF-8 byte length. Closing the exchange ends the
        // response.
        x.sendResponseHeaders(200, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() { // the latest dialog showing on the top screen
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == top()) return shown.get(i);
        }
        return null;
    }

    private void say(String line) {
        said.add(line);
    }

    /**
     * Collects texts depth-first, skipping hidden views and everything under them. Line breaks
     * become spaces, and a determinate progress bar at 40 adds "40%".
     */
    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) out.add(((ProgressBar) v).getProgress() + "%");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String describe(Intent in) {
        // Starts with the short class name (for example, com.a.B gives "B"), or the action when
        // the intent has no component. Categories, data, type and extras as JSON follow, with any
        // nested intent extras described the same way.
        StringBuilder b = new StringBuilder(in.getComponent() != null ? in.getComponent().getClassName().replaceAll(".*\\.", "") : String.valueOf(in.getAction()));
        if (in.getCategories() != null) b.append(' ').append(in.getCategories());
        if (in.getData() != null) b.append(' ').append(in.getData());
        if (in.getType() != null) b.append(' ').append(in.getType());
        Bundle extras = in.getExtras();
        if (extras != null) {
            Map<String, Object> m = new HashMap<>();
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                m.put(k, v instanceof Intent ? describe((Intent) v) : v);
            }
            b.append(' ').append(text(m));
        }
        return b.toString();
    }

    /**
     * Booleans and integers keep their types, arrays become String ArrayLists and objects become
     * HashMaps. Anything else, including numbers of other types, is stored as a string, and a null
     * value is stored as a null string extra.
     */
    private static void putExtras(Intent intent, JSONObject extras) {
        if (extras == null) return;
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) intent.putExtra(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) intent.putExtra(e.getKey(), (Integer) v);
            else if (v instanceof JSONArray) intent.putStringArrayListExtra(e.getKey(), new ArrayList<>(((JSONArray) v).toJavaList(String.class)));
            else if (v instanceof Map) intent.putExtra(e.getKey(), new HashMap<>((Map<?, ?>) v));
            else intent.putExtra(e.getKey(), v == null ? null : v.toString());
        }
    }

    private static String text(Object o) {
        // Strings pass through unquoted; every other value is written as JSON.
        return o instanceof String ? (String) o : JSON.toJSONString(o);
    }
}
