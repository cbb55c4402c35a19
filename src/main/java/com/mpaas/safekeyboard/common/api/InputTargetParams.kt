/*
 * Keyboard input settings made through Builder. Builder starts from UiParams built from the
 * context and an EncryptParams of type "none" with no key. Chained setters can replace either one
 * before build().
 */
package com.mpaas.safekeyboard.common.api

import android.content.Context
import com.mpaas.safekeyboard.common.UiParams

class InputTargetParams private constructor(builder: Builder) {
    var uiParams: UiParams
    var encryptParams: EncryptParams? = null
    var id: Int = -1

    /**
     * The values are copied once here, so reassigning builder fields after build() does not reach
     * this instance.
     */
    init {
        this.encryptParams = builder.encryptParams
        this.uiParams = builder.uiParams
        this.id = builder.id
    }

    class Builder(id: Int, context: Context) {
        var uiParams: UiParams = UiParams(context, "black", false, "number_only")
        var encryptParams: EncryptParams? = EncryptParams("none", null)
        var id: Int = id
        fun encryptParams(encryptParams: EncryptParams): Builder {
            this.encryptParams = encryptParams
            return this
        }

        fun uiParams(uiParams: UiParams): Builder {
            this.uiParams = uiParams
            return this
        }

        fun build(): InputTargetParams {
            return InputTargetParams(this)
        }
    }
}
