/*
 * The show method opens this screen with the address in an intent extra. onCreate builds a
 * vertical layout in code, with the address as a text line above a WebView that takes the rest of
 * the height, and loads the address.
 */
package com.dortatra.nc.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a document from a URL or a local file path: its address above, the document in a WebView.
 */
public class FileDisplayActivity extends Activity {

    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Started from a non-Activity context, the screen needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(url);
        layout.addView(title);
        webView = new WebView(this);
        // A local path is loaded as a file: URL.
        webView.getSettings().setAllowFileAccess(true);
        // A height of 0 with weight 1 makes the WebView fill all space below the title line.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(url.startsWith("/") ? "file://" + url : url);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
