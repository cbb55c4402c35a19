/*
 * Extends the platform Keyboard with an explicit width and height, a key size derived from layout
 * parameters, a key shuffler and a row lookup that the concrete keyboards share. A caller sets the
 * width first, then calls calculatePosition. That method sizes a standard key and hands off to the
 * subclass's layoutKeys, which places each key and sets the height that getHeight reports.
 * shuffleKeys permutes labels and codes in place among the keys of one character type. getRowIndex
 * maps a key's position in the keys list to a row, using the four row sizes each subclass sets in
 * its init block.
 */
package com.mpaas.safekeyboard.biz.view

import android.content.Context
import android.inputmethodservice.Keyboard
import com.alipay.mobile.common.logging.api.LoggerFactory
import com.mpaas.safekeyboard.common.KeyboardLayoutParams
import com.mpaas.safekeyboard.common.LogWrapper
import com.mpaas.safekeyboard.common.Utils
import java.security.SecureRandom
import java.util.Collections
import kotlin.math.ceil

abstract class BaseKeyboard(context: Context, xmlLayoutResId: Int) :
    Keyboard(context, xmlLayoutResId) {
    /**
     * Reported by getMinWidth and read by calculatePosition; it must be set before
     * calculatePosition runs, since every key size derives from it.
     */
    private var width = 0
    private var height = 0

    fun getWidth(): Int {
        return this.width
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    /**
     * Scratch lists reused across shuffleKeys calls; they are created on the first call and
     * cleared on later ones.
     */
    private var selectedKeys: MutableList<Key>? = null
    private var keyEntries: MutableList<KeyEntry>? = null
    /**
     * Starts true; LetterKeyboard reads it in toggleCase before flipping it.
     */
    private var upperCase = true
    /**
     * Default row sizes; each subclass replaces them in its init block.
     */
    private var firstRowSize = 10
    private var secondRowSize = 10
    private var thirdRowSize = 9
    private var fourthRowSize = 9

    class KeyEntry {
        var code = 0
        var label: CharSequence? = null
    }

    fun setUpperCase(upperCase: Boolean) {
        this.upperCase = upperCase
    }

    val isUpperCase: Boolean
        get() = upperCase

    abstract fun layoutKeys(layoutParam: KeyboardLayoutParams)

    fun getFirstRowSize(): Int {
        return firstRowSize
    }

    fun setFirstRowSize(firstRowSize: Int) {
        this.firstRowSize = firstRowSize
    }

    fun getSecondRowSize(): Int {
        return secondRowSize
    }

    fun setSecondRowSize(secondRowSize: Int) {
        this.secondRowSize = secondRowSize
    }

    fun setThirdRowSize(thirdRowSize: Int) {
        this.thirdRowSize = thirdRowSize
    }

    fun setFourthRowSize(fourthRowSize: Int) {
        this.fourthRowSize = fourthRowSize
    }

    /**
     * Runs only while needRecalculate is set and clears it afterwards, so later calls keep the
     * existing layout until the flag is set again. Ten standard keys and nine gaps fill the width
     * inside the side paddings: width 1080, padding 12 and gap 10 give ceil(966 / 10) = 97. Key
     * height is that width times keyNormalWHRatio, rounded up, so 97 * 1.4 = 135.8 becomes 136.
     */
    fun calculatePosition(layoutParam: KeyboardLayoutParams) {
        if (layoutParam.needRecalculate) {
            LoggerFactory.getTraceLogger().debug("mpaas_keyboard_ui",
                "calculatePosition layoutParam.keyNormalWHRatio:" + layoutParam.keyNormalWHRatio
            )
            this.setKeyWidth(
                ceil((((this.width - layoutParam.keyboardPaddingHorizontal * 2 - layoutParam.keyHorizontalGap * 9) * 1.0f) / 10.0f).toDouble())
                    .toInt()
            )
            this.setKeyHeight(ceil((this.keyWidth * layoutParam.keyNormalWHRatio).toDouble()).toInt())
            layoutKeys(layoutParam)
            layoutParam.needRecalculate = false
        }
    }

    /**
     * Returns the height set by the subclass's layoutKeys, not the value the platform Keyboard
     * computed.
     */
    override fun getHeight(): Int {
        LogWrapper.debug("mpaas_keyboard_ui", "BaseKeyboard getHeight $height")
        return height
    }

    override fun getMinWidth(): Int {
        LogWrapper.debug("mpaas_keyboard_ui", "BaseKeyboard getMinWidth " + width)
        return width
    }

    // Randomly redistributes the labels and codes among the keys of the given character type
    protected fun shuffleKeys(characterType: Int) {
        LogWrapper.debug("mpaas_keyboard_ui", "key count:" + keys.size)
        if (selectedKeys == null) {
            selectedKeys = ArrayList()
            keyEntries = ArrayList()
        } else {
            selectedKeys!!.clear()
            keyEntries!!.clear()
        }
        // A key is selected when the type of its first code matches. Each entry copies that code
        // and label, so the shuffle can move them apart from the Key objects.
        for (key in keys) {
            val inputCharacter = key.codes[0]
            if (characterType == Utils.getInputCharacterType(inputCharacter, false)) {
                selectedKeys!!.add(key)
                val keyEntry = KeyEntry()
                keyEntry.code = inputCharacter
                keyEntry.label = key.label
                keyEntries!!.add(keyEntry)
            }
        }
        if (keyEntries != null) {
            // Only the entries are shuffled and the selected keys stay where they are, so each key
            // gets a random label and code while its geometry is unchanged.
            Collections.shuffle(keyEntries, SecureRandom())
        }
        // Both lists were filled together, so they have equal length; the loop pairs them index by
        // index and is skipped when no key matched.
        if (keyEntries!!.size > 0) {
            var index = 1
            while (true) {
                val key: Key = selectedKeys!![index - 1]
                val keyEntry: KeyEntry = keyEntries!![index - 1]
                key.label = keyEntry.label
                key.codes[0] = keyEntry.code
                if (index == keyEntries!!.size) {
                    break
                }
                index++
            }
        }
    }

    /**
     * Finds the row by comparing the index with cumulative row sizes. With LetterKeyboard's sizes
     * 10, 9, 9 and 3, index 9 is row 0, 18 is row 1, 19 is row 2, and 28 or more is row 3.
     */
    protected fun getRowIndex(index: Int): Int {
        return if (index < firstRowSize) {
            0
        } else if (index < firstRowSize + secondRowSize) {
            1
        } else if (index < firstRowSize + secondRowSize + thirdRowSize) {
            2
        } else {
            3
        }
    }

}
