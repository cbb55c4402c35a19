/*
 * Defines what the keyboard view needs from any layout, and supplies shared defaults for character
 * validation and key handling that the concrete keyboards delegate to.
 */
package com.mpaas.safekeyboard.biz.view

import android.inputmethodservice.Keyboard
import com.mpaas.safekeyboard.biz.encrypt.EncryptDispatcher
import com.mpaas.safekeyboard.common.LogWrapper
import com.mpaas.safekeyboard.common.UiParams
import com.mpaas.safekeyboard.common.Utils
import com.mpaas.safekeyboard.common.api.IInputTarget
import com.mpaas.safekeyboard.common.api.OperationInfo

interface KeyboardPanel {

    fun asKeyboard(): Keyboard

    fun getTypeName(): String

    fun onKey(target: IInputTarget, primaryCode: Int): Boolean

    fun applyUiParams(params: UiParams)

    fun isValidCharacter(character: Int): Boolean

    object Defaults {

        /**
         * Always passes false as the second flag, unlike onKey, which derives that flag from the
         * UI params.
         */
        fun isValidCharacter(character: Int): Boolean {
            return Utils.getInputCharacterType(character, false) >= 0
        }
        /**
         * Input characters and the delete key are wrapped in an OperationInfo, dispatched to
         * EncryptDispatcher, and return true. Any other code returns false, so the calling
         * keyboard can handle it. The flag passed to getInputCharacterType is true only when the
         * input type is "full" and the full keyboard's space key is clickable.
         */
        fun onKey(target: IInputTarget, primaryCode: Int): Boolean {
            LogWrapper.debug("mpaas_keyboard_ui", "NumberKeyboard onKey")

            val canClickSpace = if (target.params.uiParams.inputType == "full")
                target.params.uiParams.fullKeyboardUiParams.spaceKey.isClickable
            else
                false

            if (Utils.getInputCharacterType(primaryCode, canClickSpace) >= 0) {
                val operationInfo = OperationInfo(target, primaryCode)
                EncryptDispatcher.instance.dispatch(operationInfo)
                return true
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                val operationInfo = OperationInfo(target, primaryCode)
                EncryptDispatcher.instance.dispatch(operationInfo)
                return true
            }
            return false
        }
    }
}
