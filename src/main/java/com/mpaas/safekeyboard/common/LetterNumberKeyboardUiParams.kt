/*
 * Builds the key and preview-popup styles for the letter keyboard from a theme name and a
 * press-effect flag, on top of the shared spacing in KeyboardLayoutParams. initDefault must run
 * before the styles are read: it loads the shared spacing defaults, then the preview sizes and key
 * text size, then the theme drawables and colours. The keyboard view then asks getKeyUiParams for
 * each Keyboard.Key, which picks one of the shared KeyUiParams objects by the key's first code,
 * and reads switchUpperStateUiParams on its own for the switch key's upper-case state.
 */
package com.mpaas.safekeyboard.common

import android.inputmethodservice.Keyboard
import android.content.Context
import com.mpaas.safekeyboard.SafeKeyboardResources

/**
 * As a data class, equals, hashCode and copy consider only random, so two instances with different
 * themes compare equal, and a copy starts with fresh, unfilled key styles and default spacing.
 */
data class LetterNumberKeyboardUiParams(var random: Boolean) : KeyboardLayoutParams(), IUiParams {

    /**
     * Each style is one shared instance, so every key mapped to it reads the same object and a
     * change to it affects all of those keys.
     */
    val switchKey = KeyUiParams(null)
    val switchUpperStateKey = KeyUiParams(null)
    val deleteKey = KeyUiParams(null)
    val commonKey = KeyUiParams(null)
    /**
     * Only its horizontal padding, height, text size, background and text colour are set here.
     */
    val previewParams = KeyPreviewParams(null)

    /**
     * enablePressEffect chooses between a drawable with press feedback and its _no_press
     * counterpart for the key backgrounds and the delete and switch icons. Only commonKey gets a
     * text size, and the delete, switch and upper-case styles keep 0.
     */
    internal fun initDefault(context: Context, theme: String, enablePressEffect: Boolean) {
        // Runs the base overload first, so the spacing comes from resources before the key styles
        // are filled.
        initDefault(context)

        // ================= 预览框参数 ================
        previewParams.paddingHorizontal =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_preview_padding_horizontal)
        previewParams.height =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_preview_height)
        previewParams.textSize =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_preview_textsize)

        // ================= 按键参数 ================
        commonKey.textSize =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_key_textsize)

        // Theme names are compared exactly, so any name other than "black" or "white" matches no
        // branch and leaves every drawable null and every colour 0, while sizes and spacing are
        // still loaded.
        when (theme) {
            "black" -> {
                commonKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_dark_theme_letters else SafeKeyboardResources.DrawableRes.bg_dark_theme_letters_no_press
                )
                commonKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_key_color
                )

                previewParams.bg =
                    Utils.getDrawable(context, SafeKeyboardResources.DrawableRes.bg_dark_theme_preview)
                previewParams.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_key_color
                )

                // 删除键
                deleteKey.icon = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.ic_white_delete else SafeKeyboardResources.DrawableRes.ic_white_delete_no_press
                )
                // Delete and switch keys use the same special-key background resource, each loaded
                // by its own call.
                deleteKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_dark_theme_special_key_letters else SafeKeyboardResources.DrawableRes.bg_dark_theme_special_key_letters_no_press
                )
                deleteKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_key_color
                )

                // 切换键
                switchKey.icon = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.ic_white_switch else SafeKeyboardResources.DrawableRes.ic_white_switch_no_press
                )
                switchKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_dark_theme_special_key_letters else SafeKeyboardResources.DrawableRes.bg_dark_theme_special_key_letters_no_press
                )
                switchKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_key_color
                )

                // 大写切换键
                switchUpperStateKey.bg = commonKey.bg
                // The upper-case state takes its background from commonKey.bg, the same Drawable
                // reference, and its icon is always the pressed switch graphic, whatever
                // enablePressEffect says.
                switchUpperStateKey.icon = Utils.getDrawable(
                    context,
                    SafeKeyboardResources.DrawableRes.ic_white_switch_pressed
                )
                switchUpperStateKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_dark_theme_key_color
                )
            }
            "white" -> {
                commonKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_white_theme_letters else SafeKeyboardResources.DrawableRes.bg_white_theme_letters_no_press
                )
                commonKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_key_color
                )

                previewParams.bg =
                    Utils.getDrawable(context, SafeKeyboardResources.DrawableRes.bg_white_theme_preview)
                previewParams.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_key_color
                )

                // 删除键
                deleteKey.icon = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.ic_black_delete else SafeKeyboardResources.DrawableRes.ic_black_delete_no_press
                )
                deleteKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_white_special_key_letters else SafeKeyboardResources.DrawableRes.bg_white_special_key_letters_no_press
                )
                deleteKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_key_color
                )

                // 切换键
                switchKey.icon = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.ic_black_switch else SafeKeyboardResources.DrawableRes.ic_black_switch_no_press
                )
                switchKey.bg = Utils.getDrawable(
                    context,
                    if (enablePressEffect) SafeKeyboardResources.DrawableRes.bg_white_special_key_letters else SafeKeyboardResources.DrawableRes.bg_white_special_key_letters_no_press
                )
                switchKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_key_color
                )

                // 大写切换键
                switchUpperStateKey.bg = commonKey.bg
                // Same pattern as the dark theme: the background is shared with commonKey and the
                // icon is fixed to the pressed black switch graphic.
                switchUpperStateKey.icon = Utils.getDrawable(
                    context,
                    SafeKeyboardResources.DrawableRes.ic_black_switch_pressed
                )
                switchUpperStateKey.textColor = Utils.getColor(
                    context,
                    SafeKeyboardResources.ColorRes.mpaas_keyboard_white_theme_key_color
                )
            }
        }
    }

    /**
     * Codes -5 and -1 equal Keyboard.KEYCODE_DELETE and Keyboard.KEYCODE_SHIFT. Any other code
     * gets commonKey. Only codes[0] is read, so each key needs at least one code. Example: codes
     * {97} returns commonKey, and codes {-5, 97} returns deleteKey.
     */
    override fun getKeyUiParams(key: Keyboard.Key): KeyUiParams {
        // -5: 删除键，-1: 切换键
        return when (key.codes[0]) {
            -5 -> deleteKey
            -1 -> switchKey
            else -> commonKey
        }
    }

    /**
     * getKeyUiParams maps -1 only to switchKey, so the upper-case look can be reached only through
     * this property, which returns the same object each time.
     */
    override val switchUpperStateUiParams: KeyUiParams
        get() {
            return switchUpperStateKey
        }
}
