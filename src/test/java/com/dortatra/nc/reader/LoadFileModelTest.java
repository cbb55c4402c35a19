/*
 * Checks that names and avatars fetched by LoadFileModel's lookups end up in the conversation
 * events pushed to Flutter. A JDK HttpServer on loopback serves two canned lookup replies, and the
 * model's singleton OkHttpClient is swapped by reflection for one that reroutes every /ssc- path
 * there. Each handler records the request URI and its Authorization header in asked, so the test
 * can check which lookup ran and with what token. The original client is put back after each test
 * because the model is a process-wide singleton, and the next test would otherwise still reach a
 * stopped server.
 */
package com.dortatra.nc.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vallalia.im.server.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class LoadFileModelTest {
    /**
     * Handlers run on the server's own thread while the test thread reads the list, so a
     * thread-safe list is used.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private OkHttpClient client;

    /** The name lookups' server, on this machine: the model's client is pointed at it. */
    @Before
    public void serve() throws Exception {
        // Port 0 takes any free port; the port actually bound is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The user lookup gives a relative avatar path, which the message event is expected to
        // carry as a full https URL.
        server.createContext("/ssc-user/auth/v1.2/addressBook/userDetails", ex -> answer(ex,
                "{\"data\":[{\"jid\":\"alice@qtalk\",\"username\":\"Alice\",\"headImage\":{\"url\":\"/a.png\"}}]}"));
        // The group lookup keys names and avatars by user id; its absolute avatar URL is expected
        // unchanged.
        server.createContext("/ssc-work/auth/v1.2/im/groupDetails", ex -> answer(ex,
                "{\"data\":{\"username\":{\"bob\":\"Bob\"},\"mucName\":null,\"headImage\":{\"bob\":\"http://h.example/b.png\"}}}"));
        server.start();
        // Keeps the model's original client so stop can restore it.
        client = pointLookupsAt(server.getAddress().getPort());
    }

    @After
    public void stop() throws Exception {
        clientField().set(LoadFileModel.getInstance(), client);
        server.stop(0);
    }

    private static Field clientField() throws NoSuchFieldException {
        // Reflection on the private field name: renaming mOkHttpClient in LoadFileModel makes
        // every test here fail with NoSuchFieldException.
        Field field = LoadFileModel.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        return field;
    }

    /** Points the model's name lookups (its /ssc- paths) at a server on this machine; returns the client it had. */
    public static OkHttpClient pointLookupsAt(int port) throws Exception {
        OkHttpClient client = (OkHttpClient) clientField().get(LoadFileModel.getInstance());
        clientField().set(LoadFileModel.getInstance(), client.newBuilder().addInterceptor(chain -> {
            // Requests outside /ssc- pass through untouched.
            if (!chain.request().url().encodedPath().startsWith("/ssc-")) return chain.proceed(chain.request());
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
        return client;
    }

    private void answer(HttpExchange exchange, String body) throws IOException {
        // getFirst gives null when there is no Authorization header, so such entries end in "
        // null".
        asked.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Waits for the conversation event of this type that holds the text. */
    private static String pushed(Dart dart, String type, String text) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
        // round so work posted to it runs before the events are scanned.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : dart.events) {
                // Matches on substrings of each event's string form and returns the first match.
                if (event.toString().contains("\"type\":\"" + type + "\"") && event.toString().contains(text)) return event.toString();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type + " event with " + text + " in " + dart.events);
    }

    @Test
    public void lookedUpNamesAndAvatarsReachTheListsPushedToFlutter() throws Exception {
        // The token the user lookup is expected to send as "Bearer tok".
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.token", "tok").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dart dart = new Dart();
        dart.call("hrd://im", "login", "{\"account\":\"me\",\"im_certification\":\"pw\"}");
        // A new message: its sender is looked up through getUserDetails.
        ImServer.deliver("alice@qtalk", "hi", false);
        String message = pushed(dart, "imMessage", "\"name\":\"Alice\"");
        assertTrue(message.contains("\"headerSrc\":\"https://files.example/oss/store/a.png\""));
        // The first recorded request is the user lookup for alice, with the domain stripped and
        // the stored token.
        assertEquals("/ssc-user/auth/v1.2/addressBook/userDetails?userKeys=alice Bearer tok", asked.get(0));
        ImServer.deliver("bob@qtalk", "yo", false);
        // The user lookup only ever returns Alice, so bob's first message still names him by his
        // id.
        pushed(dart, "imMessage", "\"name\":\"bob\"");
        // Back in front, the main screen logs in again and looks up the still unnamed bob through updateName.
        main.pause().stop();
        main.start().resume();
        String list = pushed(dart, "imConversationList", "\"name\":\"Bob\"");
        assertTrue(list.contains("\"headerSrc\":\"http://h.example/b.png\"") && list.contains("\"name\":\"Alice\""));
        // The group lookup is expected to carry no Authorization header, which is recorded as
        // "null".
        assertTrue(asked.toString(), asked.contains("/ssc-work/auth/v1.2/im/groupDetails?userId=bob null"));
    }
}
