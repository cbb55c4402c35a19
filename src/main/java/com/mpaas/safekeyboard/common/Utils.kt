/*
 * Holds shared key codes and keyboard helpers: theme-aware resource lookups, a cached manifest
 * flag, classifying key codes by character type, and packing an int into bytes most significant
 * first. Control keys use negative codes and characters use positive ones, which
 * getInputCharacterType relies on when it returns -1 for anything not above zero. The
 * ignoreObscured cache lives in the companion object, so the first result holds for later calls in
 * the same process.
 */
package com.mpaas.safekeyboard.common

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build

class Utils {

    companion object {
        const val KEYCODE_SWITCH = -1 // 不要和 Keyboard.KEYCODE_MODE_CHANGE 重复了

        const val KEYCODE_MODE_CHANGE = -2 // 字母键盘与 数字键盘切换

        const val KEYCODE_CANCEL = -3 // 取消

        const val KEYCODE_DONE = -4 // 完成

        const val KEYCODE_DELETE = -5 // 退格

        const val KEYCODE_SPACE = 32 // 空格

        const val KEYCODE_SPACE_INVALID = -100

        const val KEYCODE_ENTER = -101

        //----------------------------全键盘的切换---------------------
        const val KEYCODE_SWITCH_BACK_TO_SPECIAL_LETTER_PAGE_ONE = -23 //从第二页回到第一页

        const val KEYCODE_SWITCH_TO_LETTER = -22 //数字切换到字母

        const val KEYCODE_SWITCH_TO_SPECIAL_LETTER_PAGE_ONE = -2 //前往特殊字符第一页

        const val KEYCODE_SWITCH_TO_SPECIAL_LETTER_PAGE_TWO = -21 //前往特殊字符第二页

        fun getColor(context: Context, id: Int): Int {
            // The overload that takes the context theme exists from API 23; older versions fall
            // back to the call without a theme.
            return if (Build.VERSION.SDK_INT >= 23) {
                context.resources.getColor(id, context.theme)
            } else {
                context.resources.getColor(id)
            }
        }

        fun getDrawable(context: Context, id: Int): Drawable {
            // The theme-taking overload exists from API 21; below that the call without a theme is
            // used.
            return if (Build.VERSION.SDK_INT >= 21) {
                context.resources.getDrawable(id, context.theme)
            } else {
                context.resources.getDrawable(id)
            }
        }


        private var hasReadMetaData = false
        private var ignoreTouchObscured = false;
        /**
         * The manifest flag is read once and cached for later calls. Any failure while reading,
         * such as a missing meta-data bundle, makes the result false.
         */
        fun ignoreObscured(context: Context): Boolean {
            if (hasReadMetaData) {
                return ignoreTouchObscured
            }
            try {
                val pm = context.packageManager
                pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .apply {
                        val value = metaData["safekeyboard.ignoreObscured"]
                        // The match ignores case and uses the value's string form, so a boolean
                        // true and the text "TRUE" both count; a missing key gives null and so
                        // false.
                        ignoreTouchObscured = "true".equals(value?.toString(), true)
                    }
            } catch (e: Throwable) {
                try {
                    ignoreTouchObscured = false
                } catch (_: Throwable) {
                }
            }
            // This is also set after the catch, so a failed read is cached as false and never
            // retried.
            hasReadMetaData = true
            return ignoreTouchObscured
        }

        /**
         * 数字返回 0
         * 字母（及有效空格）返回 1
         * 其他正键码返回 2，否则返回 -1
         */
        fun getInputCharacterType(code: Int, validSpace: Boolean): Int {
            // The bounds are ASCII ranges, with digits at 48..57. For example, 'a' (97) gives 1; a
            // space (32) with validSpace false skips both space branches and gives -1; '@' (64)
            // gives 2; KEYCODE_DELETE (-5) gives -1.
            return if (48 <= code && 57 >= code) {
                0 // 数字
            } else if (97 <= code && 122 >= code) { // 小写字母
                1 // 字母
            } else if (65 <= code && 90 >= code) { // 大写字母
                1
            } else if (code == 32 && validSpace) { // 空格
                1
            } else if (code > 0 && code != 32) {
                2
            } else {
                -1
            }
        }

        /**
         * The most significant byte comes first: 0x01020304 gives [1, 2, 3, 4]. An input of -1
         * gives four 0xFF bytes, each stored as -1 because Byte is signed.
         */
        fun intToByteArray(i: Int): ByteArray {
            val targets = ByteArray(4)
            targets[0] = (i shr 24 and 0xFF).toByte()
            targets[1] = (i shr 16 and 0xFF).toByte()
            targets[2] = (i shr 8 and 0xFF).toByte()
            targets[3] = (i and 0xFF).toByte()
            return targets
        }
    }
}
