package com.dortatra.nc.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.R;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** hrd://webview from Flutter opens the web screen with the H5 view inside. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * A page address for which the screen hides its title bar and shows the mask.
     */
    private static final String SURVEY = "https://www.wenjuan.design/s/m2Qb6vF/";

    private WebViewActivity open(String cipher, String parameters) {
        // Flutter's shared_preferences plugin prefixes keys with "flutter."; commit writes
        // synchronously, so the value is there before the call.
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .edit().putString("flutter.cipher", cipher).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // call runs the main looper and waits, so the start of the web screen is already recorded.
        new Dart().call("hrd://webview", "", parameters);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the screen from the exact intent MainActivity sent, with its extras.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensPageWithTitleCipherAndMask() {
        // A URL that already has a query gets "&info=c1" added; url_title becomes the visible
        // title.
        WebViewActivity screen = open("c1", "{\"url\":\"https://h5.example/a?x=1\",\"url_title\":\"News\"}");
        TextView title = screen.findViewById(R.id.titlebar);
        assertEquals("News", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mask).getVisibility());
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.embedded_webview_parent)).getChildAt(0);
        assertEquals("https://h5.example/a?x=1&info=c1", shadowOf(web).getLastLoadedUrl());

        // Without a query the cipher goes after "?", so the URL ends in "?info=c2".
        screen = open("c2", "{\"url\":\"" + SURVEY + "\"}");
        assertEquals(View.GONE, screen.findViewById(R.id.titlebar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mask).getVisibility());
        web = (WebView) ((ViewGroup) screen.findViewById(R.id.embedded_webview_parent)).getChildAt(0);
        assertEquals(SURVEY + "?info=c2", shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void blockedNewsPageClosesTheScreen() {
        // An empty cipher still opens the screen, but this address makes it finish without loading
        // anything.
        WebViewActivity screen = open("", "{\"url\":\"https://xw.qq.com/a\",\"url_title\":\"x\"}");
        assertTrue(screen.isFinishing());
        WebView web = (WebView) ((ViewGroup) screen.findViewById(R.id.embedded_webview_parent)).getChildAt(0);
        assertEquals(null, shadowOf(web).getLastLoadedUrl());
        // An earlier screen's page that goes there closes that screen, not the latest one.
        WebViewActivity first = open("", "{\"url\":\"https://h5.example/a\"}");
        WebViewActivity latest = open("", "{\"url\":\"https://h5.example/b\"}");
        // Sends the JS API call to the first screen only, with a blocked address.
        MPNebula.callJsApi(first, "h5PageShouldLoadUrl", "{\"url\":\"https://xw.qq.com/b\"}");
        assertTrue(first.isFinishing());
        assertFalse(latest.isFinishing());
    }
}
