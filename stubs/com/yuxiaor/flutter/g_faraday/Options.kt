// Stand-in for g_faraday's Options (outside code): how the Dart side pushes a route.
package com.yuxiaor.flutter.g_faraday

class Options(val isFlutterRoute: Boolean)
