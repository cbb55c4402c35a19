/*
 * Tells Faraday how to open and close pages. create turns a route name and its arguments into an
 * Intent built against the current activity, and pop finishes that activity, optionally handing a
 * result back. Flutter routes open in a white SingleTaskFlutterActivity, the one native chat route
 * is built by hand, and any other name is parsed as a URI and opened with ACTION_VIEW.
 */
package com.dortatra.nc.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import com.vallalia.im.ui.activity.PbChatActivity
import com.vallalia.im.utils.ConnectionUtil
import com.yuxiaor.flutter.g_faraday.Faraday
import com.yuxiaor.flutter.g_faraday.FaradayActivity
import com.yuxiaor.flutter.g_faraday.FaradayNavigator
import com.yuxiaor.flutter.g_faraday.Options
import java.io.Serializable

/**
 * Extra key under which create passes route arguments and pop passes its result.
 */
const val KEY_ARGS = "_args"
object CustomNavigator : FaradayNavigator {
    override fun create(name: String, arguments: Serializable?, options: Options): Intent? {
        // With no current activity there is nothing to build the intent from, so create returns
        // null.
        val act = Faraday.currentActivity ?: return null
        if (options.isFlutterRoute) {
            return FaradayActivity.builder(name, arguments, false)
                .setBackgroundColor(Color.WHITE)
                .setActivityClass(SingleTaskFlutterActivity::class.java)
                .build(act)
        }
        return  when(name) {
            "/native/pbChatActivity" -> {
                val intent = Intent(act, PbChatActivity::class.java)
                val bean = JumpChatBean.parse(arguments)
                intent.putExtra("jid", bean.jid)
                intent.putExtra("chatType", bean.chatType)
                // A jid containing "@conference." marks a room chat, and only single chats make
                // the read call before opening.
                if (bean.jid.contains("@conference.")) {
                    intent.putExtra("isFromChatRoom", true)
                } else {
                    ConnectionUtil.getInstance().sendSingleAllRead(bean.jid, bean.jid, "4")
                    intent.putExtra("isFromChatRoom", false)
                }
                intent
            }
            else -> {
                // Any other name is parsed as a URI for ACTION_VIEW, and the arguments ride along
                // under KEY_ARGS.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(name))
                intent.putExtra(KEY_ARGS, arguments)
                intent
            }
        }
    }

    override fun pop(result: Serializable?) {
        Faraday.currentActivity?.run {
            // With a null result no result is set before finishing, so the caller sees
            // RESULT_CANCELED.
            if (result != null) {
                val intent = Intent().apply { putExtra(KEY_ARGS, result) }
                setResult(Activity.RESULT_OK, intent)
                overridePendingTransition(0, 0)//防止动画重复上传动画
            }
            finish()
            overridePendingTransition(0, 0)//防止动画重复上传动画
        }
    }

    override fun enableSwipeBack(enable: Boolean) {
    }
}
