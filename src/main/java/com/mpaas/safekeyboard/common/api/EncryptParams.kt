/*
 * Holds mutable encryption settings: type, optional public key, maximum length and placeholder.
 */
package com.mpaas.safekeyboard.common.api

class EncryptParams(var encryptType: String, var publicKey: String?) {
    var maxLength: Int = -1
    var placeHolder: String = "*"
    /**
     * 不支持
     */
    @Deprecated(message = "not support")
    var encryptInUiThread: Boolean = true
}
