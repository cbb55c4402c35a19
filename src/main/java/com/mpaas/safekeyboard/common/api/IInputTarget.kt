/*
 * Callback contract for a keyboard input target: it must supply params and handle finished input,
 * while other callbacks default to no-ops.
 */
package com.mpaas.safekeyboard.common.api

interface IInputTarget {
    /**
     * 参数对象，用以获取安全键盘设置等参数
     */
    val params: InputTargetParams

    fun onFinishedInput(result: String)
    fun onKeyboardClear() {}
    fun onKeyboardDelete(count: Int) {}
    fun onKeyboardAdd(errorCode: Int, count: Int, value: String, inputType: Int) {}
    fun onLineFeedKeyClicked() {}
}
