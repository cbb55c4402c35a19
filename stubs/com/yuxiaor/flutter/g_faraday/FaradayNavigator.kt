// Stand-in for g_faraday's FaradayNavigator (outside code): the app's answer to the Dart side's push and pop.
package com.yuxiaor.flutter.g_faraday

import android.content.Intent
import java.io.Serializable

interface FaradayNavigator {
    fun create(name: String, arguments: Serializable?, options: Options): Intent?

    fun pop(result: Serializable?)

    fun enableSwipeBack(enable: Boolean)
}
