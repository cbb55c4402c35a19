// Stand-in for g_faraday's Faraday (outside code; the Dart app is the host): tracks activities, keeps the engine and navigator.
package com.yuxiaor.flutter.g_faraday

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine
import java.io.Serializable

/**
 * Dart side entry points (tests, the start's runner):
 * - `Faraday.push(name: String, arguments: Serializable?, isFlutterRoute: Boolean): Intent?`
 *   (Java: `Faraday.push(...)`): asks the navigator's `create` and starts the Intent from the current
 *   activity (from the application, as a new task, when there is none); returns the Intent or null.
 * - `Faraday.pop(result: Serializable?)`: closes the current route through the navigator's `pop`.
 * - `Faraday.notificationListener` (Java: `Faraday.setNotificationListener(...)`): receives each
 *   `channels.postNotification(faraday, name, arguments)`.
 * The channels are on `engine.dartExecutor` (see io.flutter.plugin.common.BinaryMessenger).
 */
object Faraday {
    private val activities = ArrayList<Activity>()
    private lateinit var context: Context
    private var navigator: FaradayNavigator? = null

    /** The most recently created or resumed activity that is not finishing. */
    @JvmStatic
    val currentActivity: Activity?
        get() = activities.lastOrNull { !it.isFinishing }

    lateinit var engine: FlutterEngine
        private set

    @JvmStatic
    var notificationListener: NotificationListener? = null

    fun interface NotificationListener {
        fun onNotification(name: String, arguments: Any?)
    }

    fun startFlutterEngine(context: Context, navigator: FaradayNavigator) {
        this.context = context.applicationContext
        this.navigator = navigator
        activities.clear()
        engine = FlutterEngine(context)
        (this.context as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                activities.remove(activity)
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    internal val engineStarted: Boolean
        get() = ::engine.isInitialized

    @JvmStatic
    fun push(name: String, arguments: Serializable?, isFlutterRoute: Boolean): Intent? {
        val intent = navigator!!.create(name, arguments, Options(isFlutterRoute)) ?: return null
        val act = currentActivity
        if (act != null) {
            act.startActivity(intent)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        return intent
    }

    @JvmStatic
    fun pop(result: Serializable?) {
        navigator!!.pop(result)
    }
}
