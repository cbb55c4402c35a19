// Stand-in for g_faraday's FaradayActivity (outside code; the page is Dart's): a container showing a placeholder naming its route.
package com.yuxiaor.flutter.g_faraday

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import io.flutter.embedding.engine.FlutterEngine
import java.io.Serializable

/** The route is on the Intent under "_route", its arguments under "_args", the flag under "_flag". */
open class FaradayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows a plain TextView with the route name on the Intent's background color, where
        // g_faraday's FaradayActivity renders the Flutter page for that route.
        setContentView(TextView(this).apply {
            text = intent.getStringExtra(ROUTE)
            setBackgroundColor(intent.getIntExtra(BACKGROUND, Color.WHITE))
        })
        if (Faraday.engineStarted) configureFlutterEngine(Faraday.engine)
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    }

    class SingleEngineIntentBuilder(
        private val route: String,
        private val arguments: Serializable?,
        private var activityClass: Class<out FaradayActivity>,
        private val flag: Boolean,
        private var backgroundColor: Int
    ) {
        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setActivityClass(cls: Class<out FaradayActivity>) = apply { activityClass = cls }

        fun build(context: Context): Intent = Intent(context, activityClass)
            .putExtra(ROUTE, route)
            .putExtra(ARGS, arguments)
            .putExtra(FLAG, flag)
            .putExtra(BACKGROUND, backgroundColor)
    }

    companion object {
        const val ROUTE = "_route"
        const val ARGS = "_args"
        private const val FLAG = "_flag"
        private const val BACKGROUND = "_background"

        fun builder(name: String, arguments: Serializable? = null, flag: Boolean = false) =
            SingleEngineIntentBuilder(name, arguments, FaradayActivity::class.java, flag, Color.WHITE)
    }
}
