/*
 * Sends safe keyboard events to the mPaaS behavior logger and copies each one into the trace log.
 * The three public writers build a string map keyed by LogKey constants and pass it, with a seed
 * ID, to the private writeLog. writeLog adds the biz type and a version string that is computed
 * once when the companion is initialized. writeInitKeyboard always uses SeedId.keyboardInit, while
 * the other writers take the seed from the caller. Every writer checks Constant.hasLoggingBundle
 * first, so when that flag is false no map is built and nothing is logged.
 */
package com.mpaas.safekeyboard.common

import com.alipay.mobile.common.logging.api.BizType
import com.alipay.mobile.common.logging.api.LoggerFactory
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil

class SafekeyboardLogger {

    companion object {
        private var sdkVersion = if (Constant.hasLoggingBundle) SdkVersionUtil.getVersion("com.mpaas.safekeyboard.BuildConfig")
            else ""

        fun writeInitKeyboard(keyboardType: String, encryptType: String) {
            if (Constant.hasLoggingBundle) {
                val params =
                    mapOf(LogKey.encryptType to encryptType, LogKey.keyboardType to keyboardType)
                writeLog(SeedId.keyboardInit, params)
            }
        }

        fun writeSuccessLog(seedId: String, encryptType: String) {
            if (Constant.hasLoggingBundle) {
                val params =
                    mapOf(LogKey.encryptType to encryptType)
                writeLog(seedId, params)
            }
        }

        fun writeEncryptException(seedId: String, encryptType: String, errorCode: Int, e: java.lang.Exception?) {
            if (Constant.hasLoggingBundle) {
                val params = mutableMapOf<String, String>()
                params[LogKey.errorCode] = errorCode.toString()
                // If the exception is null, both this entry and the stack trace entry hold the
                // text "null", because Kotlin's nullable toString and contentToString both return
                // it; the error code and encrypt type are still logged.
                params[LogKey.errorMsg] = e.toString()
                params[LogKey.errorStackTrace] = e?.stackTrace.contentToString()
                params[LogKey.encryptType] = encryptType
                writeLog(seedId, params)
            }
        }

        /**
         * Checks the flag again itself, so the LoggerFactory calls stay behind it whichever writer
         * calls in.
         */
        private fun writeLog(seedId: String, params: Map<String, String>?) {
            if (Constant.hasLoggingBundle) {
                LoggerFactory.getMpaasLogger().behavior(
                    seedId, BizType.SAFE_KEYBOARD, sdkVersion, params
                )
                // The header line ends at "params:" and each entry follows as its own trace line,
                // so a two-key map gives three trace lines; a null or empty map gives only the
                // header.
                LoggerFactory.getTraceLogger().info(
                    "mpaas_keyboard_logger",
                    "writeLog seedId:$seedId bizType:${BizType.SAFE_KEYBOARD} sdkVersion$sdkVersion params:"
                )
                params?.forEach { (key, value) ->
                    LoggerFactory.getTraceLogger().info(
                        "mpaas_keyboard_logger",
                        "writeLog param.key:$key param.value:$value"
                    )
                }
            }
        }

    }

    /**
     * These are the event names sent to the behavior log; encryptInitSuccess sends "encryptInit",
     * not its own name.
     */
    class SeedId {
         companion object {
             const val keyboardInit = "keyboardInit"
             const val encryptInitSuccess = "encryptInit"
             const val encryptSuccess = "encryptSuccess"
             const val encryptFailed = "encryptFailed"

             const val encryptTriggerFinished = "encryptTriggerFinished"
        }
    }


    class LogKey {
        companion object {
            const val keyboardType = "keyboardType"
            const val errorCode = "errorCode"
            const val errorMsg = "errorMsg"
            const val errorStackTrace = "errorStackTrace"
            const val encryptType = "encryptType"
        }
    }

    class EncryptErrorCode {
        companion object {
            const val ENCRYPT_INIT_FAILED = 1
            const val ENCRYPT_ENCRYPT_FAILED = 2
        }
    }

}
