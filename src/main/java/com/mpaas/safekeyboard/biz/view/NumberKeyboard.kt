/*
 * Lays out and handles a numeric keyboard of four rows of three keys. Unlike LetterKeyboard, its
 * layoutKeys recomputes the key width itself, replacing the width calculatePosition set just
 * before calling it. applyUiParams swaps one key between a decimal point and a blank placeholder.
 * Key presses go only through the shared default handler.
 */
package com.mpaas.safekeyboard.biz.view

import android.content.Context
import android.inputmethodservice.Keyboard
import com.mpaas.safekeyboard.R
import com.mpaas.safekeyboard.common.KeyboardLayoutParams
import com.mpaas.safekeyboard.common.LogWrapper
import com.mpaas.safekeyboard.common.UiParams
import com.mpaas.safekeyboard.common.api.IInputTarget
import kotlin.math.ceil

class NumberKeyboard(context: Context) :
    BaseKeyboard(context, R.xml.keyboard_num_only), KeyboardPanel {

    init {
        this.setFirstRowSize(3)
        this.setSecondRowSize(3)
        this.setThirdRowSize(3)
        this.setFourthRowSize(3)
    }

    /**
     * Three keys and two gaps fill the width, starting at x 0 with no side padding. Width 1080 and
     * gap 10 give ceil(1060 / 3) = 354, so the columns start at 0, 364 and 728, and each row steps
     * down by key height plus the vertical gap.
     */
    override fun layoutKeys(layoutParam: KeyboardLayoutParams) {
        val keyHorizontalGap = layoutParam.keyHorizontalGap
        val horizontalPadding = layoutParam.keyHorizontalGap
        this.setKeyWidth(
            ceil((((this.getWidth() - horizontalPadding * 2) * 1.0f) / 3.0f).toDouble())
                .toInt()
        )
        this.setKeyHeight(ceil((this.keyWidth * layoutParam.keyNormalWHRatio).toDouble()).toInt())
        // Four rows and three gaps, with no vertical padding.
        this.setHeight(keyHeight * 4 + layoutParam.keyVerticalGap * 3)
        var index = 0
        for (key in this.keys) {
            key.width = keyWidth
            key.height = keyHeight
            key.x = index % 3 * (keyWidth + keyHorizontalGap)
            key.y = index / 3 * (keyHeight + layoutParam.keyVerticalGap)
            LogWrapper.debug(
                "mpaas_keyboard_ui",
                "after key{x:" + key.x + " y:" + key.y + " w:" + key.width + " h:" + key.height + " label:" + (if (key.label == null) "null" else key.label) + "}"
            )
            index++
        }
    }

    override fun asKeyboard(): Keyboard {
        return this
    }

    override fun getTypeName(): String {
        return "number_only"
    }

    /**
     * Always false, so no character counts as valid for this keyboard.
     */
    override fun isValidCharacter(character: Int): Boolean {
        return false
    }

    /**
     * Each branch rewrites only keys still in the other state, so repeated calls with the same
     * setting change nothing.
     */
    override fun applyUiParams(params: UiParams) {
        // -100 marks the blank key that takes the place of the decimal point (46)
        if (params.numberKeyboardUiParams.containDot) {
            for (key in this.keys) {
                if (key.codes[0] == -100) {
                    key.codes[0] = 46
                    key.label = "."
                }
            }
        } else {
            for (key in this.keys) {
                if (key.codes[0] == 46) {
                    key.codes[0] = -100
                    key.label = " "
                }
            }
        }
    }

    /**
     * Passes the default handler's result through, so unhandled codes return false here, unlike
     * LetterKeyboard.
     */
    override fun onKey(target: IInputTarget, primaryCode: Int): Boolean {
        LogWrapper.debug("mpaas_keyboard_ui", "NumberKeyboard onKey")
        return KeyboardPanel.Defaults.onKey(target, primaryCode)
    }

    /**
     * Shuffles the keys whose first code getInputCharacterType classifies as type 0, leaving their
     * positions unchanged.
     */
    fun reset() {
        this.shuffleKeys(0)
    }

}
