// Stand-in for g_faraday's channels.postNotification (outside code): hands the notification to the Dart side.
package com.yuxiaor.flutter.g_faraday.channels

import com.yuxiaor.flutter.g_faraday.Faraday

/** The Dart side receives it through `Faraday.notificationListener`; with none set, it is dropped. */
fun postNotification(faraday: Faraday, name: String, arguments: Any?) {
    faraday.notificationListener?.onNotification(name, arguments)
}
