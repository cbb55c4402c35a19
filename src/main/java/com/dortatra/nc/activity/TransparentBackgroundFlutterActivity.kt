/*
 * Provides a FaradayActivity subclass and a builder that opens the "transparent_flutter" route in
 * it over a transparent background.
 */
package com.dortatra.nc.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.yuxiaor.flutter.g_faraday.FaradayActivity

class TransparentBackgroundFlutterActivity : FaradayActivity() {
    // 创建透明背景的专属路由
    companion object {
        /**
         * Returns the intent without starting it, so the caller must launch it.
         */
        fun build(context: Context): Intent {
            return FaradayActivity.SingleEngineIntentBuilder(
                "transparent_flutter",  //路由路径
                null,
                TransparentBackgroundFlutterActivity::class.java,
                false,
                Color.TRANSPARENT
            ).build(context)
        }
    }
}
