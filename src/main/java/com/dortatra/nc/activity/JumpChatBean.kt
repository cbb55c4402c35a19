package com.dortatra.nc.activity

import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 * Arguments of the native route "/native/pbChatActivity": the chat's jid ("" when absent) and its
 * chat type as text (a number from Dart, 0 or 1, becomes "0" or "1"; null when absent).
 */
class JumpChatBean(val jid: String, val chatType: String?) {
    companion object {
        // Dart's Map arrives as a HashMap; JSON text is read as well.
        fun parse(args: Serializable?): JumpChatBean {
            val map: Map<*, *> = when (args) {
                is Map<*, *> -> args
                is String -> JSON.parseObject(args) ?: emptyMap<Any, Any>()
                else -> emptyMap<Any, Any>()
            }
            val type = map["chatType"]
            return JumpChatBean(
                map["jid"]?.toString() ?: "",
                if (type is Number) type.toInt().toString() else type?.toString()
            )
        }
    }
}
