/*
 * Title bar display settings for the keyboard. At construction, the title and done texts and their
 * text sizes are read from resources. The two text colors are picked by theme.
 */
package com.mpaas.safekeyboard.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import com.mpaas.safekeyboard.SafeKeyboardResources
import com.mpaas.safekeyboard.common.Utils

/**
 * As a data class, equality, hashing and copy() use only context and theme. Because copy() reruns
 * init, a copy gets resource defaults rather than the source's other field values.
 */
data class TitleBarUiParams(
    var context: Context,
    var theme: String
) {
    /**
     * Null by default; nothing in this class assigns a height.
     */
    var height: Int? = null

    /**
     * titlebar 图标
     */
    var titleBarIcon: Drawable? = null
    var title: String = ""
    var done: String = ""
    var titleTextSize: Int = 0
    var doneTextSize: Int = 0

    var titleTextColor: Int = 0

    var doneTextColor: Int = 0

    /**
     * This block runs after the property initializers above, so its resource lookups replace the
     * empty and zero defaults.
     */
    init {
        title = context.resources.getString(SafeKeyboardResources.string.mpaas_keyboard_titlebar_title)
        done = context.resources.getString(SafeKeyboardResources.string.mpaas_keyboard_titlebar_done)
        titleTextSize =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.dimen.mpaas_keyboard_titlebar_title_textsize)
        doneTextSize =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.dimen.mpaas_keyboard_titlebar_done_textsize)
        // Only "white" and "black" set colors. Any other theme leaves both text colors at 0.
        when (theme) {
            "white" -> {
                titleTextColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.color.mpaas_keyboard_white_theme_titlebar_title
                )
                doneTextColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.color.mpaas_keyboard_white_theme_titlebar_done
                )
            }
            "black" -> {
                titleTextColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.color.mpaas_keyboard_dark_theme_titlebar_title
                )
                doneTextColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.color.mpaas_keyboard_dark_theme_titlebar_done
                )
            }
        }
    }
}
