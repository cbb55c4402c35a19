/*
 * Holds the drawables, colours and text sizes for each kind of key on the full keyboard and
 * returns the right set for a key by its code. initDefault fills the mutable KeyUiParams fields
 * from resources, choosing theme and press-effect variants. getKeyUiParams then routes each
 * Keyboard.Key to one of those fields by its first code, and the IUiParams defaults read bg, icon,
 * colour and size from that choice. Themed values exist only after initDefault has run. As a data
 * class whose only constructor property is random, its equals, hashCode and copy consider random
 * alone and ignore all styling.
 */
package com.mpaas.safekeyboard.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import com.mpaas.safekeyboard.SafeKeyboardResources.ColorRes
import com.mpaas.safekeyboard.SafeKeyboardResources.DimenRes
import com.mpaas.safekeyboard.SafeKeyboardResources.DrawableRes

data class FullKeyboardUiParams(var random: Boolean) : KeyboardLayoutParams(), IUiParams {

    /**
     * Chosen by getKeyUiParams for Keyboard.KEYCODE_SHIFT.
     */
    val switchKey: KeyUiParams = KeyUiParams(null)

    /**
     * No key code in getKeyUiParams maps here; it is exposed through switchUpperStateUiParams,
     * which feeds upperStateBg and upperStateIcon.
     */
    val switchUpperStateKey: KeyUiParams = KeyUiParams(null)

    val switchToSpecialPageOne: KeyUiParams = KeyUiParams(null)

    val switchToSpecialPageTwo: KeyUiParams = KeyUiParams(null)

    val switchBackToSpecialPageOne: KeyUiParams = KeyUiParams(null)

    val switchToLetter: KeyUiParams = KeyUiParams(null)

    val deleteKey: KeyUiParams = KeyUiParams(null)

    val spaceKey: KeyUiParams = KeyUiParams(null)

    val lineFeedKey: KeyUiParams = KeyUiParams(null)

    /**
     * Fallback for every code getKeyUiParams does not match, so all ordinary character keys share
     * this one style.
     */
    val commonKey: KeyUiParams = KeyUiParams(null)

    val previewParams: KeyPreviewParams = KeyPreviewParams(null)

    /**
     * Sets preview sizes and key text sizes first, then colours and drawables for theme BLACK or
     * WHITE. Any other theme string leaves bg, icon and textColor unassigned, while the sizes are
     * still set. enablePressEffect chooses between a drawable with pressed states and its
     * _no_press twin, but only for some keys. The page-switching keys always get the _no_press
     * variant, and switchUpperStateKey always gets the pressed icon.
     */
    internal fun initDefault(context: Context, theme: String, enablePressEffect: Boolean) {
        initDefault(context)

        //预览默认为通用样式
        previewParams.paddingHorizontal =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_preview_padding_horizontal)
        previewParams.height =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_preview_height)
        previewParams.textSize =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_preview_textsize)

        //不同大小的文字
        commonKey.textSize =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_key_textsize)
        spaceKey.textSize =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_key_special_textsize)
        lineFeedKey.textSize =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_key_special_textsize)
        switchToLetter.textSize =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_key_special_textsize)
        switchToSpecialPageOne.textSize =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_key_special_textsize)
        switchToSpecialPageTwo.textSize =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_key_special_textsize)
        switchBackToSpecialPageOne.textSize =
            context.resources.getDimensionPixelSize(DimenRes.mpaas_keyboard_key_special_textsize)

        // For example, WHITE with enablePressEffect false gives commonKey
        // bg_white_theme_letters_no_press, and gives deleteKey ic_black_delete_no_press on
        // bg_white_special_key_letters_no_press.
        when (theme) {
            Constant.ThemeType.WHITE -> {
                commonKey.bg =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.bg_white_theme_letters else DrawableRes.bg_white_theme_letters_no_press
                    )
                commonKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                // The preview uses the same text colour as the theme's keys.
                previewParams.bg =
                    Utils.getDrawable(context, DrawableRes.bg_white_theme_preview)
                previewParams.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                deleteKey.icon =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.ic_black_delete else DrawableRes.ic_black_delete_no_press
                    )
                deleteKey.bg =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.bg_white_special_key_letters else DrawableRes.bg_white_special_key_letters_no_press
                    )
                deleteKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                switchKey.icon =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.ic_black_switch else DrawableRes.ic_black_switch_no_press
                    )
                switchKey.bg =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.bg_white_special_key_letters else DrawableRes.bg_white_special_key_letters_no_press
                    )
                switchKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                // Reuses the very Drawable object just assigned to commonKey.bg, so this line must
                // stay after that assignment; the two keys then share one instance, including its
                // bounds and state.
                switchUpperStateKey.bg = commonKey.bg
                // The pressed icon is used whatever enablePressEffect says.
                switchUpperStateKey.icon =
                    Utils.getDrawable(context, DrawableRes.ic_black_switch_pressed)
                switchUpperStateKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                // Space and line feed get the same background whether or not press effects are
                // enabled.
                spaceKey.bg =
                    Utils.getDrawable(context, DrawableRes.bg_white_theme_invalid_key)
                spaceKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                lineFeedKey.bg = Utils.getDrawable(context, DrawableRes.bg_white_theme_invalid_key)
                lineFeedKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                // Unlike the BLACK branch, switchToLetter here ignores enablePressEffect and
                // always gets the _no_press background.
                switchToLetter.bg =
                    Utils.getDrawable(
                        context,
                        DrawableRes.bg_white_special_key_letters_no_press
                    )
                switchToLetter.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                switchToSpecialPageOne.bg =
                    Utils.getDrawable(
                        context,
                        DrawableRes.bg_white_special_key_letters_no_press
                    )
                switchToSpecialPageOne.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                switchToSpecialPageTwo.bg =
                    Utils.getDrawable(
                        context,
                        DrawableRes.bg_white_special_key_letters_no_press
                    )
                switchToSpecialPageTwo.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)

                switchBackToSpecialPageOne.bg =
                    Utils.getDrawable(
                        context,
                        DrawableRes.bg_white_special_key_letters_no_press
                    )
                switchBackToSpecialPageOne.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_white_theme_key_color)
            }
            Constant.ThemeType.BLACK -> {
                commonKey.bg =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.bg_dark_theme_letters else DrawableRes.bg_dark_theme_letters_no_press
                    )
                commonKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                previewParams.bg =
                    Utils.getDrawable(context, DrawableRes.bg_dark_theme_preview)
                previewParams.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                deleteKey.icon =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.ic_white_delete else DrawableRes.ic_white_delete_no_press
                    )
                deleteKey.bg =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.bg_dark_theme_special_key_letters else DrawableRes.bg_dark_theme_special_key_letters_no_press
                    )
                deleteKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                switchKey.icon =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.ic_white_switch else DrawableRes.ic_white_switch_no_press
                    )
                switchKey.bg =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.bg_dark_theme_special_key_letters else DrawableRes.bg_dark_theme_special_key_letters_no_press
                    )
                switchKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                // Shares commonKey's Drawable instance as in the WHITE branch, so it must follow
                // the commonKey.bg assignment above.
                switchUpperStateKey.bg = commonKey.bg
                switchUpperStateKey.icon =
                    Utils.getDrawable(context, DrawableRes.ic_white_switch_pressed)
                switchUpperStateKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                spaceKey.bg =
                    Utils.getDrawable(context, DrawableRes.bg_dark_theme_invalid_key)
                spaceKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                lineFeedKey.bg = Utils.getDrawable(context, DrawableRes.bg_dark_theme_invalid_key)
                lineFeedKey.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                // In this theme switchToLetter follows enablePressEffect, unlike in the WHITE
                // branch.
                switchToLetter.bg =
                    Utils.getDrawable(
                        context,
                        if (enablePressEffect) DrawableRes.bg_dark_theme_special_key_letters else DrawableRes.bg_dark_theme_special_key_letters_no_press
                    )
                switchToLetter.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                switchToSpecialPageOne.bg =
                    Utils.getDrawable(
                        context,
                        DrawableRes.bg_dark_theme_special_key_letters_no_press
                    )
                switchToSpecialPageOne.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                switchToSpecialPageTwo.bg =
                    Utils.getDrawable(
                        context,
                        DrawableRes.bg_dark_theme_special_key_letters_no_press
                    )
                switchToSpecialPageTwo.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)

                switchBackToSpecialPageOne.bg =
                    Utils.getDrawable(
                        context,
                        DrawableRes.bg_dark_theme_special_key_letters_no_press
                    )
                switchBackToSpecialPageOne.textColor =
                    Utils.getColor(context, ColorRes.mpaas_keyboard_dark_theme_key_color)
            }
            else -> {}
        }

    }

    /*
        实现IUiParams
     */
    override val switchUpperStateUiParams: KeyUiParams?
        get() {
            // Lets the IUiParams upper-state getters read switchUpperStateKey; after initDefault
            // with a known theme, its bg is the commonKey background.
            return switchUpperStateKey
        }

    // -101: done, 32: space, -2: special page one, -21: special page two,
    // -22: back to letters, -23: back to special page one
    override fun getKeyUiParams(key: Keyboard.Key): KeyUiParams {
        // Only codes[0] is checked, so a Key needs at least one code, and a key with several codes
        // is styled by its first. For example, codes [32] return spaceKey, codes [-1]
        // (KEYCODE_SHIFT) return switchKey, and a letter such as [97] falls through to commonKey.
        return when (key.codes[0]) {
            Keyboard.KEYCODE_SHIFT -> {
                switchKey
            }
            Keyboard.KEYCODE_DELETE -> {
                deleteKey
            }
            32 -> {
                spaceKey
            }
            -2 -> {
                switchToSpecialPageOne
            }
            -101 -> {
                lineFeedKey
            }
            -21 -> {
                switchToSpecialPageTwo
            }
            -23 -> {
                switchBackToSpecialPageOne
            }
            -22 -> {
                switchToLetter
            }
            else -> {
                commonKey
            }
        }
    }

    /**
     * This override and the ones below only delegate to the inherited implementations; the
     * IUiParams defaults for these resolve each value through getKeyUiParams above.
     */
    override fun getBg(key: Keyboard.Key): Drawable? {
        return super.getBg(key)
    }

    override val upperStateBg: Drawable?
        get() = super.upperStateBg

    override val upperStateIcon: Drawable?
        get() = super.upperStateIcon

    override fun getKeyIcon(key: Keyboard.Key): Drawable? {
        return super.getKeyIcon(key)
    }

    /**
     * Returns text only for space, line feed and the four page-switching codes, read from the
     * matching KeyUiParams; shift, delete and every other code give null. initDefault sets no
     * text, so these labels are whatever was assigned to each text field.
     */
    override fun getKeyLabel(key: Keyboard.Key): String? {
        return when (key.codes[0]) {
            32 -> {
                spaceKey.text
            }
            -101 -> {
                lineFeedKey.text
            }
            -21 -> {
                switchToSpecialPageTwo.text
            }
            -23 -> {
                switchBackToSpecialPageOne.text
            }
            -2 -> {
                switchToSpecialPageOne.text
            }
            -22 -> {
                switchToLetter.text
            }
            else -> null
        }
    }

    /**
     * Through getKeyUiParams, shift and delete take their colour and size from switchKey and
     * deleteKey, whose textSize initDefault leaves unset.
     */
    override fun getKeyTextColor(key: Keyboard.Key): Int {
        return super.getKeyTextColor(key)
    }

    override fun getKeyTextSize(key: Keyboard.Key): Int {
        return super.getKeyTextSize(key)
    }

}
