/*
 * Owns a letter keyboard and a symbol keyboard, tracks which one is shown, and reports every
 * switch through ChangeCallback. Both keyboards receive this switcher as their
 * KeyboardTypeCallback, so a switch key pressed on either one comes back to switchKeyboard.
 */
package com.mpaas.safekeyboard.biz.view

import android.content.Context

class KeyboardSwitcher(private val context: Context, private val changeCallback: ChangeCallback) :
    KeyboardTypeCallback {
    interface ChangeCallback {
        fun onChange(keyboard: KeyboardPanel)
    }

    private val letterKeyboard: LetterKeyboard
    private val symbolKeyboard: SymbolKeyboard
    private var current: KeyboardPanel

    fun getCurrent(): KeyboardPanel {
        return current
    }

    /**
     * An unknown type leaves current unchanged, but onChange is still called with it.
     */
    override fun switchKeyboard(type: Int) {
        when (type) {
            KEYBOARD_TYPE_LETTER -> current = letterKeyboard
            KEYBOARD_TYPE_SYMBOL -> current = symbolKeyboard
            else -> {}
        }
        changeCallback.onChange(current)
    }


    fun reset() {
        letterKeyboard.reset()
        symbolKeyboard.shuffleKeys()
    }

    init {
        letterKeyboard = LetterKeyboard(context, this)
        symbolKeyboard = SymbolKeyboard(context, this)
        // The switcher starts on the letter keyboard.
        current = letterKeyboard
    }

    companion object {
        const val KEYBOARD_TYPE_LETTER = 0
        const val KEYBOARD_TYPE_SYMBOL = 1
    }
}
