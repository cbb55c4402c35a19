/*
 * Collects the display settings for one safe keyboard: three per-layout parameter objects, title
 * bar settings and shared options such as the background color and how the last key flashes.
 * Construction fills the layout objects with defaults from the context, theme and press-effect
 * flag, then picks the background color for the "white" or "black" theme.
 */
package com.mpaas.safekeyboard.common

import android.content.Context

import com.mpaas.safekeyboard.SafeKeyboardResources
import com.mpaas.safekeyboard.common.view.TitleBarUiParams

data class UiParams(
    var context: Context,
    private val theme: String,
    private val enablePressEffect: Boolean,
    var inputType: String) {
    var keyboardBg = 0
    var lastKeyFlashTime = 3000L
    var flashShowLastKey = false
    var enablePreview = false
    var callbackOnlyWhenObscured = false

    val numberKeyboardUiParams = NumberKeyboardUiParams(false)
    val letterNumberKeyboardUiParams = LetterNumberKeyboardUiParams(false)
    val fullKeyboardUiParams = FullKeyboardUiParams(false)
    /**
     * Property initializers run in declaration order before the init block, so every object here
     * exists when initDefault runs; the title bar is set up only by its own constructor.
     */
    val titleBarUiParams = TitleBarUiParams(context, theme)

    init {
        initDefault()
        // Any other theme leaves keyboardBg at 0.
        when (theme) {
            "white" -> {
                keyboardBg = Utils.getColor(context, SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_keyboard_bg)
            }
            "black" -> keyboardBg = Utils.getColor(context, SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_keyboard_bg)
        }
    }

    private fun initDefault() {
        numberKeyboardUiParams.initDefault(context, theme, enablePressEffect)
        letterNumberKeyboardUiParams.initDefault(context, theme, enablePressEffect)
        fullKeyboardUiParams.initDefault(context, theme, enablePressEffect)
    }
}
