/*
 * Pairs an input target with a key code. It decides whether space is enabled from the target's
 * input type.
 */
package com.mpaas.safekeyboard.common.api

data class OperationInfo(var target : IInputTarget, var primaryCode : Int) {
    fun enableSpace(): Boolean {
        // Only the "full" input type consults its space key's clickability; other types never
        // enable space.
        if (target.params.uiParams.inputType == "full") {
            return target.params.uiParams.fullKeyboardUiParams.spaceKey.isClickable
        }
        return false
    }
}
