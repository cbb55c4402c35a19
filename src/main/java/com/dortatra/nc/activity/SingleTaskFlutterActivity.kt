/*
 * CustomNavigator uses this FaradayActivity subclass to host the Flutter routes it opens.
 */
package com.dortatra.nc.activity

import com.yuxiaor.flutter.g_faraday.FaradayActivity

class SingleTaskFlutterActivity : FaradayActivity() {
}
