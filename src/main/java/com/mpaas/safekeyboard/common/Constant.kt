/*
 * Groups the string and integer constants the keyboard uses: input types, encryption types,
 * themes, character classes, error codes, log tags and version strings. Creating a Constant runs
 * the init block, which probes the logging library once and stores the result in the shared
 * hasLoggingBundle flag.
 */
package com.mpaas.safekeyboard.common

import com.alipay.mobile.common.logging.api.LoggerFactory

internal class Constant {

    init {
        // Any Throwable from the probe, including errors raised when a class cannot be loaded,
        // sets the flag to false instead of propagating.
        hasLoggingBundle = try {
            LoggerFactory.getTraceLogger().debug(TAG, "Test if has log bundle")
            true
        } catch (e: Throwable) {
            false
        }
    }

    class InputType {

        companion object {

            const val FULL:String = "full"

            const val ALPHA_NUMBER:String = "letter_number"

            const val NUMBER_ONLY:String = "number_only"

        }

    }

    class EncryptType {

        companion object {

            const val NONE = "none"

            const val RSA = "rsa"

            const val SM2 = "sm2"

        }

    }

    class ThemeType {

        companion object {

            const val BLACK = "black"

            const val WHITE = "white"

        }

    }

    class CharacterInputType {

        companion object {

            const val NUMBER: Int = 0

            const val LETTER: Int = 1

            const val SPECIAL_LETTER: Int = 2

        }

    }

    class ErrorCode {

        companion object {

            const val NO_ERROR: Int = 0

            const val LENGTH_EXCEEDED: Int = 1

            const val OBSCURED: Int = 2

        }

    }

    companion object {

        var VERSION: String = "1"

        var ENCRYPT_VERSION: String = "02"

        const val TAG: String = "mpaas_keyboard"

        /**
         * Built from TAG at compile time, so for example TAG_UI becomes mpaas_keyboard_ui.
         */
        const val TAG_LOGGER: String = "${TAG}_logger"

        const val TAG_LICENCE: String = "${TAG}_licence"

        const val TAG_ENCRYPT: String = "${TAG}_encrypt"

        const val TAG_UI: String = "${TAG}_ui"

        /**
         * Stays false until some Constant instance has been created, because only the init block
         * assigns it.
         */
        var hasLoggingBundle: Boolean = false

    }

}
