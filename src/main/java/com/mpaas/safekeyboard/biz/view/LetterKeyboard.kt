/*
 * Lays out and handles a four-row letter keyboard: ten keys, nine keys, seven standard keys
 * between two wider side keys, and a bottom row of symbol switch, space and done. Key sizes come
 * from BaseKeyboard.calculatePosition; layoutKeys places the keys and derives the wider widths
 * from that size. Key presses go to the shared default handler first. Only codes it rejects are
 * handled here: done, shift, which flips the case of every letter key, and the symbol switch,
 * which goes through the KeyboardTypeCallback.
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

class LetterKeyboard(context: Context, private val keyboardTypeCallback: KeyboardTypeCallback) :
    BaseKeyboard(context, R.xml.keyboard_letter_only), KeyboardPanel {

    init {
        // Rows hold 10, 9, 9 and 3 keys. layoutKeys relies on these sizes through getRowIndex and
        // through its index offsets 10 and 19.
        this.setFirstRowSize(10)
        this.setSecondRowSize(9)
        this.setThirdRowSize(9)
        this.setFourthRowSize(3)
    }

    override fun isValidCharacter(character: Int): Boolean {
        return KeyboardPanel.Defaults.isValidCharacter(character)
    }

    override fun layoutKeys(layoutParam: KeyboardLayoutParams) {
        val keyHorizontalGap = layoutParam.keyHorizontalGap
        val keyVerticalGap = layoutParam.keyVerticalGap
        // Left offset that centres the nine-key second row across the whole width. With width
        // 1080, key width 97 and gap 10 it is (1080 - 873 - 80) / 2 = 63.5, truncated to 63 where
        // it is used.
        val start = (getWidth() - keyWidth * 9 - keyHorizontalGap * 8) * 1.0f / 2
        // Width of each of the two third-row side keys. They share what the side paddings, seven
        // standard keys and eight gaps leave: (1080 - 24 - 679 - 80) / 2 = 148.5, rounded up to
        // 149.
        val sideLetterKeyWidth =
            (ceil(((getWidth() - layoutParam.keyboardPaddingHorizontal * 2 - keyWidth * 7 - keyHorizontalGap * 8) * 1.0f / 2).toDouble())).toInt()
        // The space key spans five standard keys and the four gaps between them, e.g. 5 * 97 + 4 *
        // 10 = 525.
        val spaceKeyWidth = keyWidth * 5 + keyHorizontalGap * 4
        // The two bottom side keys split what remains after the paddings, the space key and two
        // gaps: (1080 - 24 - 525 - 20) / 2 = 255.5, rounded up to 256.
        val sideBottomKeyWidth =
            (ceil(((getWidth() - layoutParam.keyboardPaddingHorizontal * 2 - spaceKeyWidth - keyHorizontalGap * 2) * 1.0f / 2).toDouble())).toInt()
        // Four rows, three vertical gaps, and top and bottom padding; getHeight reports this
        // value.
        setHeight(keyHeight * 4 + keyVerticalGap * 3 + layoutParam.keyboardPaddingVertical * 2)
        var index = 0
        for (key in this.keys) {
            val row = getRowIndex(index)
            // Every key starts at the standard size; rows 2 and 3 then replace some widths below.
            key.width = keyWidth
            key.height = keyHeight
            key.y = layoutParam.keyboardPaddingVertical + key.height * row + keyVerticalGap * row
            when (row) {
                0 -> key.x =
                    layoutParam.keyboardPaddingHorizontal + index % 10 * (keyWidth + keyHorizontalGap)

                1 -> key.x = start.toInt() + (index - 10) % 9 * (keyWidth + keyHorizontalGap)
                2 -> {
                    // -1 is Keyboard.KEYCODE_SHIFT; shift and delete both take the side width.
                    if (key.codes[0] == -1) {
                        key.width = sideLetterKeyWidth
                    } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                        key.width = sideLetterKeyWidth
                    } else {
                        key.width = keyWidth
                    }
                    // Position within the third row. Position 0 sits at the left padding, and each
                    // later key is pushed right by one side key and a gap, so position 1 starts at
                    // 12 + 149 + 10 = 171.
                    val keyIndex = (index - 19) % 9
                    if (keyIndex > 0) {
                        key.x =
                            layoutParam.keyboardPaddingHorizontal + sideLetterKeyWidth + keyHorizontalGap + (keyIndex - 1) * (keyWidth + keyHorizontalGap)
                    } else {
                        key.x = layoutParam.keyboardPaddingHorizontal
                    }
                }

                // A bottom-row key with any other code keeps the standard width and whatever x it
                // already had.
                3 -> {
                    // -2: symbol switch, 32: space, -101: done
                    if (key.codes[0] == -2) {
                        key.width = sideBottomKeyWidth
                        key.x = layoutParam.keyboardPaddingHorizontal
                    } else if (key.codes[0] == 32) {
                        key.width = spaceKeyWidth
                        key.x =
                            layoutParam.keyboardPaddingHorizontal + sideBottomKeyWidth + keyHorizontalGap
                    } else if (key.codes[0] == -101) {
                        key.width = sideBottomKeyWidth
                        key.x =
                            layoutParam.keyboardPaddingHorizontal + sideBottomKeyWidth + keyHorizontalGap + spaceKeyWidth + keyHorizontalGap
                    }
                }

                else -> {}
            }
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

    override fun onKey(target: IInputTarget, primaryCode: Int): Boolean {
        LogWrapper.debug("mpaas_keyboard_ui", "NumberLetterKeyboard onKey")
        // Codes the default handler rejects are handled here. The method returns true whatever the
        // code.
        if (!KeyboardPanel.Defaults.onKey(target, primaryCode)) {
            when (primaryCode) {
                // Done
                -101 -> {
                    target.onLineFeedKeyClicked()
                }

                Keyboard.KEYCODE_SHIFT -> {
                    // Shift
                    toggleCase()
                    this.setUpperCase(!this.isUpperCase)
                }

                // Switch to the symbol keyboard
                -2 -> {
                    keyboardTypeCallback.switchKeyboard(KeyboardSwitcher.KEYBOARD_TYPE_SYMBOL)
                }
            }
        }
        return true
    }

    /**
     * Letters are recognised by code in either ASCII range. Going from upper to lower case adds 32
     * to the code, so 'A' 65 becomes 'a' 97, and the label is converted the same way.
     */
    private fun toggleCase() {
        for (key in this.keys) {
            val codes = key.codes
            val code = codes[0]
            if (('a'.code <= code && 'z'.code >= code) || ('A'.code <= code && 'Z'.code >= code)) {
                val label = key.label?.toString()
                val letter = if (this.isUpperCase) label?.lowercase() else label?.uppercase()
                key.label = letter
                codes[0] = if (this.isUpperCase) codes[0] + 32 else codes[0] - 32
            }
        }
    }

    /**
     * Returns only the index of the first key that contains the point, or an empty array when the
     * point lies in no key, rather than a list of keys near the point.
     */
    override fun getNearestKeys(x: Int, y: Int): IntArray {
        val nearestKeyIndices = IntArray(0)
        val keyCount = this.keys.size
        var i = 0
        while (i < keyCount) {
            if (this.keys[i].isInside(x, y)) {
                return intArrayOf(i)
            }
            ++i
        }
        return nearestKeyIndices
    }

    /**
     * Shuffles the keys whose first code getInputCharacterType classifies as type 1.
     */
    fun reset() {
        this.shuffleKeys(1)
    }

    /**
     * This is the same string Defaults.onKey compares the input type with when setting the space
     * flag.
     */
    override fun getTypeName(): String {
        return "full"
    }

    override fun applyUiParams(params: UiParams) {
    }

}
