/*
 * Describes how a key is styled: implementers supply getKeyUiParams, and the default background,
 * icon, text colour and text size all read from its result. Labels default to null. The
 * upper-state background and icon come from switchUpperStateUiParams, which is null unless
 * overridden, so by default both are null.
 */
package com.mpaas.safekeyboard.common

import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard

interface IUiParams {

    fun getKeyUiParams(key: Keyboard.Key): KeyUiParams

    fun getBg(key: Keyboard.Key): Drawable? {
        return getKeyUiParams(key).bg
    }

    fun getKeyIcon(key: Keyboard.Key): Drawable? {
        return getKeyUiParams(key).icon
    }

    fun getKeyLabel(key: Keyboard.Key): String? {
        return null
    }

    fun getKeyTextColor(key: Keyboard.Key): Int {
        return getKeyUiParams(key).textColor
    }

    fun getKeyTextSize(key: Keyboard.Key): Int {
        return getKeyUiParams(key).textSize
    }

    val switchUpperStateUiParams: KeyUiParams?
        get() {
            return null
        }

    val upperStateBg: Drawable?
        get() {
            return switchUpperStateUiParams?.bg
        }

    val upperStateIcon: Drawable?
        get() {
            return switchUpperStateUiParams?.icon
        }

}
