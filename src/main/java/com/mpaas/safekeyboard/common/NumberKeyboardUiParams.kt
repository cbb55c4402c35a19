/*
 * Builds the styles for the digit-only keyboard. initDefault first loads the shared spacing from
 * KeyboardLayoutParams, then sets zero padding, one gap resource for both directions and a 0.5 key
 * ratio, then per-theme drawables and colours for the common, lower-left and delete keys. It has
 * to run before getKeyUiParams, which returns one of three shared KeyUiParams chosen by the key's
 * first code.
 */
package com.mpaas.safekeyboard.common

import android.content.Context
import android.inputmethodservice.Keyboard
import com.mpaas.safekeyboard.SafeKeyboardResources

/**
 * equals, hashCode and copy look only at random, so containDot and the key styles are neither
 * compared nor carried over by copy.
 */
data class NumberKeyboardUiParams(var random: Boolean) : KeyboardLayoutParams(), IUiParams {

    var containDot = false

    /**
     * 下左键，用于显示小数点的那个键
     */
    val lowerLeftKey = KeyUiParams(null)
    val deleteKey = KeyUiParams(null)
    val commonKey = KeyUiParams(null)

    /**
     * Each assignment below overrides a value the base initDefault has just loaded, and every
     * setter raises needRecalculate again. Unlike the letter keyboard's internal overload, this
     * one is public.
     */
    fun initDefault(context: Context, theme: String, enablePressEffect: Boolean) {
        initDefault(context)

        // With zero padding, keys reach the keyboard edges and only the gaps separate them.
        keyboardPaddingHorizontal = 0
        keyboardPaddingVertical = 0
        keyHorizontalGap =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_only_number_gap)
        keyVerticalGap =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_only_number_gap)
        // Read as width over height, 0.5 gives a normal key half as wide as it is tall, against
        // 1.33 on the letter keyboard.
        keyNormalWHRatio = 0.5f

        // ================= 按键参数 ================
        commonKey.textSize =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_key_only_number_textsize)
        // All three key styles use the same text size resource, whereas the letter keyboard gives
        // one only to commonKey.
        lowerLeftKey.textSize =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_key_only_number_textsize)
        deleteKey.textSize =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_key_only_number_textsize)

        // Theme names must match exactly; any other name leaves drawables null and colours 0.
        when (theme) {
            "black" -> {
                commonKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_dark_theme_only_number else SafeKeyboardResources.DrawableRes.bg_dark_theme_only_number_no_press
                )
                commonKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_key_color
                )

                // The lower-left and delete keys load the same special-key background resource.
                // Only the delete key gets an icon here, so the lower-left style has no icon set.
                lowerLeftKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_dark_theme_special_key_only_number else SafeKeyboardResources.DrawableRes.bg_dark_theme_special_key_only_number_no_press
                )
                lowerLeftKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_key_color
                )

                deleteKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_dark_theme_special_key_only_number else SafeKeyboardResources.DrawableRes.bg_dark_theme_special_key_only_number_no_press
                )
                deleteKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_key_color
                )
                deleteKey.icon = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.ic_white_delete else SafeKeyboardResources.DrawableRes.ic_white_delete_no_press
                )
            }
            "white" -> {
                commonKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_white_theme_only_number else SafeKeyboardResources.DrawableRes.bg_white_theme_only_number_no_press
                )
                commonKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_key_color
                )

                lowerLeftKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_white_theme_special_key_only_number else SafeKeyboardResources.DrawableRes.bg_white_theme_special_key_only_number_no_press
                )
                lowerLeftKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_key_color
                )

                deleteKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_white_theme_special_key_only_number else SafeKeyboardResources.DrawableRes.bg_white_theme_special_key_only_number_no_press
                )
                deleteKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_key_color
                )
                deleteKey.icon = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.ic_black_delete else SafeKeyboardResources.DrawableRes.ic_black_delete_no_press
                )
            }
        }
    }

    /**
     * -5 equals Keyboard.KEYCODE_DELETE. Both -100 and 46, the character code of '.', map to
     * lowerLeftKey, so that slot is styled the same whichever of the two codes it holds. Example:
     * codes {46} gives lowerLeftKey, and codes {48}, the digit 0, gives commonKey. Only codes[0]
     * is read, so every key needs at least one code.
     */
    override fun getKeyUiParams(key: Keyboard.Key): KeyUiParams {
        // -5: 删除键，-100 与 46('.'): 下左键
        return when (key.codes[0]) {
            -5 -> deleteKey
            -100, 46 -> lowerLeftKey
            else -> commonKey
        }
    }
}
