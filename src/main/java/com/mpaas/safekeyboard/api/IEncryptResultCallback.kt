/*
 * Receives the encrypted result as a string once input is finished.
 */
package com.mpaas.safekeyboard.api

/**
 *
 * 加密后获得结果的回调
 *
 */
interface IEncryptResultCallback {

    fun onFinishedInput(encryptedResult: String)
}
