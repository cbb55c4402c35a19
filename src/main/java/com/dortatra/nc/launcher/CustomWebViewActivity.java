package com.dortatra.nc.launcher;

import android.app.Activity;

/**
 * The web screen that AndroidtoJs closes. Nothing starts it.
 */
public class CustomWebViewActivity extends Activity {
}
