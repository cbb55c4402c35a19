/*
 * Stores the padding, gaps and normal key width-to-height ratio that keyboard layouts share. Every
 * setter also raises needRecalculate, so whatever reads these values can tell the layout needs
 * measuring again. initDefault fills the four spacing values from dimension resources and resets
 * the ratio, and each of those assignments raises the flag too.
 */
package com.mpaas.safekeyboard.common

import android.content.Context
import com.mpaas.safekeyboard.SafeKeyboardResources

/**
 * 描述安全键盘布局的参数类
 * 1. 控制键盘的尺寸
 * 2. 控制键盘的布局：边距、间距
 */
abstract class KeyboardLayoutParams {

    /**
     * 键盘按键排布边距
     * 主要用于控制键盘内的内边距，即键盘四个边上的留白空间
     */
    var keyboardPaddingHorizontal = 0
        set(value) {
            field = value
            needRecalculate = true
        }

    var keyboardPaddingVertical = 0
        set(value) {
            field = value
            needRecalculate = true
        }

    /**
     * 键盘按键间距
     */
    var keyHorizontalGap = 0
        set(value) {
            field = value
            needRecalculate = true
        }
    var keyVerticalGap = 0
        set(value) {
            field = value
            needRecalculate = true
        }

    /**
     * 一般键的宽高比
     */
    var keyNormalWHRatio = 1.33f
        set(value) {
            field = value
            needRecalculate = true
        }

    /**
     * Starts true and is never cleared in this class; each setter above sets it back to true after
     * a change.
     */
    var needRecalculate = true

    fun initDefault(context: Context) {
        keyboardPaddingHorizontal =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_alpha_padding_horizontal)
        keyboardPaddingVertical =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_alpha_padding_vertical)
        keyHorizontalGap =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_alpha_key_horizontal_gap)
        keyVerticalGap =
            context.resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_alpha_key_vertical_gap)

        // Resets the ratio to 1.33 even if a caller changed it before, so calling initDefault
        // again discards a custom ratio.
        keyNormalWHRatio = 1.33f
    }
}
