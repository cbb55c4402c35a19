/*
 * Holds mutable size, padding, background and text style for a key preview; equality compares only
 * tmp.
 */
package com.mpaas.safekeyboard.common

import android.graphics.drawable.Drawable

data class KeyPreviewParams(var tmp: String?) {

    var height: Int = 0

    var bg: Drawable? = null

    var textColor: Int = 0

    var textSize: Int = 0

    var paddingHorizontal = 0

}
