/*
 * Holds one key's drawing settings: a nullable label, background, icon, text size, colour and a
 * clickable flag, all mutable.
 */
package com.mpaas.safekeyboard.common

import android.graphics.drawable.Drawable

/**
 * 用于描述一个键盘上按键的 UI 参数
 */
data class KeyUiParams(var text: String?) {

    var bg: Drawable? = null

    var textSize = 0

    var textColor = 0

    var icon: Drawable? = null

    var isClickable: Boolean = false
}
