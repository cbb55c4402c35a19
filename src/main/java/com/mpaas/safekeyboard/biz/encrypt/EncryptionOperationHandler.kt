/*
 * Handles each keyboard operation on the main looper. For each target id it keeps an
 * EncryptedInputCache that holds one encrypted block per key. Key code -3 clears and -5 deletes.
 * Code -4 encrypts the whole cache and returns it as a version-prefixed, URL-safe Base64 string.
 * Any other code is a single character, which is encrypted and stored. EditText targets go through
 * handleEncryptInput, which keeps the cache in step with the text selection and edits the visible
 * text through post. Other targets only receive callbacks that report the new count. When
 * flashShowLastKey is on, the typed character is shown briefly and later swapped for the
 * placeholder by onFlashShowEnd.
 */
package com.mpaas.safekeyboard.biz.encrypt

import android.os.Looper
import android.util.Base64
import android.widget.EditText
import com.mpaas.encryption.core.EncryptedInputCache
import com.mpaas.safekeyboard.common.Constant
import com.mpaas.safekeyboard.common.LogWrapper
import com.mpaas.safekeyboard.common.Utils
import com.mpaas.safekeyboard.common.api.FlashShowInfo
import com.mpaas.safekeyboard.common.api.OperationInfo

//处理键盘操作,提供密文结果以及密文指示
class EncryptionOperationHandler : BaseOperationHandler() {


    /**
     * Gives the base handler the main looper, the same thread on which the EditText is edited.
     */
    override fun getLooper(): Looper {
        return Looper.getMainLooper()
    }

    // 按键码: -5 删除, -4 获取密文, -3 清空, 其余为输入的字符
    override fun handleOperation(operation: OperationInfo) {
        LogWrapper.debug("mpaas_keyboard_encrypt", "EncryptionThread handle operation")
        val keyCode = operation.primaryCode
        // The cache is looked up by the target's params id, so targets that share an id also share
        // one cache. It stays null until the first character is added.
        var cache = encryptCache()[operation.target.params.id]
        // Pending flashes on other fields always end here. The current field's flash is swapped
        // for its placeholder except on delete (-5) and clear (-3), where its record is simply
        // dropped.
        clearFlashShow(operation, (keyCode != -5 && keyCode != -3))
        when (keyCode) {
            -3 -> {
                if (operation.target is EditText) {
                    handleEncryptInput(operation)
                } else {
                    // A non-EditText target holds no text here, so clearing only empties the cache
                    // and notifies the target.
                    cache?.clear()
                    operation.target.onKeyboardClear()
                }
            }

            -5 -> {
                if (operation.target is EditText) {
                    handleEncryptInput(operation)
                } else {
                    // Removes the last entry. With count() 3, the range 2..3 is deleted and the
                    // target is told 2. An empty or missing cache reports 0.
                    if (cache != null && cache.count() > 0) {
                        cache.delete(cache.count() - 1, cache.count())
                        operation.target.onKeyboardDelete(cache.count())
                    } else {
                        operation.target.onKeyboardDelete(0)
                    }
                }
            }

            -4 -> {
                // Encrypts the whole cache in one call, using an encryptor built from the current
                // params. A null cache passes null to encrypt.
                val encryptor = EncryptDispatcher.get()
                        .createEncryptor(operation.target.params.encryptParams)
                val encryptedData = encryptor.encrypt(cache?.toByteArray())
                var cipher: String? = null
                // cipher stays null when encryption returns null, and the target still receives
                // onFinishedInput(null). With these flags there is no '=' padding, '-' and '_'
                // replace '+' and '/', and there is no line break. For example, 4 bytes become 6
                // characters instead of 8.
                if (encryptedData != null) {
                    cipher = Constant.ENCRYPT_VERSION + String(Base64.encode(encryptedData, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE))
                }
                operation.target.onFinishedInput(cipher)
            }

            else -> {
                if (operation.target is EditText) {
                    handleEncryptInput(operation)
                } else {
                    val encryptParams = operation.target.params.encryptParams
                    val encryptor = EncryptDispatcher.get()
                            .createEncryptor(encryptParams)
                    // Each character is encrypted on its own, from its int key code, so the cache
                    // grows by one block per key.
                    val encryptedInput = encryptor.encrypt(Utils.intToByteArray(keyCode))
                    LogWrapper.debug(
                        "mpaas_keyboard_encrypt",
                        "encryptedInput size:" + encryptedInput!!.size
                    )
                    if (encryptedInput != null) {
                        // The cache is created on the first character and given that first block's
                        // size.
                        if (cache == null) {
                            cache = EncryptedInputCache(encryptedInput.size)
                            encryptCache()[operation.target.params.id] = cache
                        }
                        if (encryptParams != null) {
                            // A negative maxLength means no limit. With maxLength 6 and six keys
                            // stored, a seventh key is refused: the target gets status 1, an empty
                            // string and type -1, and nothing is stored.
                            if (encryptParams.maxLength >= 0 && encryptParams.maxLength <= cache.count()) {
                                LogWrapper.debug(
                                    "mpaas_keyboard_encrypt",
                                    "NumberLetterKeyboard reached max length ignored"
                                )
                                // 1 表示已达到最大长度
                                operation.target.onKeyboardAdd(
                                    1,
                                    cache.count(),
                                    "",
                                    -1
                                )
                                return

                            }
                        }
                        // Without a cursor to follow, a non-EditText target always appends at the
                        // end.
                        cache.replace(cache.count(), cache.count(), encryptedInput)

                        // 0 表示输入成功
                        if (encryptParams == null || encryptParams.encryptType == "none") {
                            operation.target.onKeyboardAdd(
                                0, cache.count(),
                                keyCode.toChar().toString(),
                                Utils.getInputCharacterType(
                                    keyCode,
                                    operation.enableSpace()
                                )
                            )
                        } else {
                            operation.target.onKeyboardAdd(
                                0, cache.count(),
                                encryptParams.placeHolder,
                                Utils.getInputCharacterType(
                                    keyCode,
                                    operation.enableSpace()
                                )
                            )
                        }
                    }


                }
            }
        }
    }

    //处理编辑框上的加密输入或删除的操作
    private fun handleEncryptInput(operation: OperationInfo) {
        LogWrapper.debug("mpaas_keyboard_encrypt", "EncryptionThread handle operation")
        val keyCode = operation.primaryCode
        // Cache positions follow EditText positions one to one, so each cache edit uses the same
        // range as the matching text edit.
        val inputEditText = operation.target as EditText
        var cache = encryptCache()[operation.target.params.id]
        when (keyCode) {
            -5 -> {
                // Deletes only when the cache and the text are both non-empty.
                if (cache != null && cache.count() > 0 && (inputEditText.text?.isNotEmpty() == true)) {
                    // A collapsed cursor removes the one character before it: a cursor at 4
                    // removes 3..4. A selection such as 2..5 is removed as a whole.
                    if (inputEditText.selectionStart > 0
                        && inputEditText.selectionStart == inputEditText.selectionEnd
                    ) {
                        cache.delete(inputEditText.selectionStart - 1, inputEditText.selectionStart)
                        // The text edit is posted, so it reads the selection again when it runs
                        // instead of reusing the values the cache delete used.
                        inputEditText.post { inputEditText.text?.delete(inputEditText.selectionStart - 1, inputEditText.selectionStart) }
                    } else {
                        cache.delete(inputEditText.selectionStart, inputEditText.selectionEnd)
                        inputEditText.post { inputEditText.text?.delete(inputEditText.selectionStart, inputEditText.selectionEnd) }
                    }
                }
            }
            -3 -> {
                // The cache is emptied at once. The text reset and onKeyboardClear run together
                // later, in the posted block.
                cache?.clear()
                inputEditText.post {
                    inputEditText.setText("")
                    operation.target.onKeyboardClear()
                }
            }
            else -> {

                val encryptParams = operation.target.params.encryptParams
                val encryptor = EncryptDispatcher.get().createEncryptor(encryptParams)
                val encryptedInput = encryptor.encrypt(Utils.intToByteArray(keyCode))
                LogWrapper.debug("mpaas_keyboard_encrypt", "encryptedInput size:" + encryptedInput!!.size)
                if (encryptedInput != null) {
                    if (cache == null) {
                        cache = EncryptedInputCache(encryptedInput.size)
                        encryptCache()[operation.target.params.id] = cache
                    }
                    if (encryptParams != null) {
                        // The limit is checked against keys stored before this edit. So replacing
                        // a selection while at the limit is refused too, even though it would not
                        // grow the input.
                        if (encryptParams.maxLength >= 0 && encryptParams.maxLength <= cache.count()) {
                            LogWrapper.debug("mpaas_keyboard_encrypt", "NumberLetterKeyboard reached max length ignored")
                            // 1 表示已达到最大长度
                            operation.target.onKeyboardAdd(1, cache.count(), "", -1)
                            return

                        }
                    }
                    // Replaces the selection in the cache with the new block. A collapsed cursor
                    // at 2 inserts at 2, and a selection of 1..3 replaces two keys with one.
                    cache.replace(inputEditText.selectionStart, inputEditText.selectionEnd, encryptedInput)
                    if (encryptParams == null || encryptParams.encryptType == "none") {
                        inputEditText.post {
                            inputEditText.text?.replace(
                                inputEditText.selectionStart, inputEditText.selectionEnd,
                                keyCode.toChar().toString()
                            )
                        }
                    } else {
                        // For encrypted types the placeholder is inserted, unless tryFlashLastKey
                        // has already written the real character for a short display.
                        inputEditText.post {
                            if (!tryFlashLastKey(
                                    operation,
                                    inputEditText,
                                    keyCode,
                                    encryptParams.placeHolder
                                )
                            ) {
                                inputEditText.text?.replace(
                                    inputEditText.selectionStart,
                                    inputEditText.selectionEnd,
                                    encryptParams.placeHolder
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    //开启闪现时临时显示最后输入的字符
    private fun tryFlashLastKey(
        operation: OperationInfo, inputEditText: EditText,
        keyCode: Int, placeHolder: String?
    ): Boolean {
        // Returns false when flashing is off or the text is null. The caller then inserts the
        // placeholder itself.
        if (operation.target.params.uiParams.flashShowLastKey) {
            // Ends earlier flashes, including this field's own, so a character flashed before is
            // replaced by its placeholder before the new one shows.
            clearFlashShow(operation, true)
            val end: Int
            val start: Int
            if (inputEditText.text != null) {
                start = inputEditText.selectionStart
                end = inputEditText.selectionEnd
                // The real character goes in at the selection. scheduleFlashShow receives its
                // start, the placeholder, the field, the text length and lastKeyFlashTime, so the
                // swap can happen later.
                inputEditText.text?.replace(start, end, keyCode.toChar().toString())
                LogWrapper.debug("mpaas_keyboard_encrypt", "show lastKey temporary")
                val id = operation.target.params.id
                scheduleFlashShow(
                    id, start, end, placeHolder, inputEditText,
                    inputEditText.text?.length ?: 0, operation.target.params.uiParams.lastKeyFlashTime
                )
                return true
            }
        }
        return false
    }

    //密文显示完成后回调
    override fun onFlashShowEnd(tempShowInfo: FlashShowInfo) {
        var editText = tempShowInfo.editText
        var textLength = editText.text?.length ?: 0
        // The record is removed first, so clearFlashShow will not find this flash again.
        flashShowDataCache().remove(tempShowInfo.id)
        if (textLength > 0) {
            val start = tempShowInfo.start
            // Replaces the one character at start, with the range clamped to the text length.
            // Start 5 in a 5-character text gives 5..5, which inserts the placeholder at the end
            // instead of replacing. Start 7 in that text gives 7..5 and nothing changes.
            var end = tempShowInfo.start + 1
            if (end > textLength) {
                end = textLength
            }
            if (start <= end) {
                editText.text?.replace(
                    start,
                    end,
                    tempShowInfo.placeHolder
                )
            }
        }
    }

    //消除密文显示
    private fun clearFlashShow(operation: OperationInfo, isClearCurrentEdit: Boolean) {
        if (operation.target.params.uiParams.flashShowLastKey) {
            val currId = operation.target.params.id
            for (editId in flashShowDataCache().keys) {
                if (editId != currId) {
                    val tempShowInfo = flashShowDataCache()[editId]
                    if (tempShowInfo != null) {
                        onFlashShowEnd(tempShowInfo)
                    }
                }
            }

            // Delete and clear pass false, so the character they are about to remove is not turned
            // into a placeholder first.
            if (isClearCurrentEdit) {
                val tempShowInfo = flashShowDataCache()[currId]
                if (tempShowInfo != null) {
                    onFlashShowEnd(tempShowInfo)
                }
            }

            // The current field's record is dropped even when it was not swapped. Cancelling
            // message type 1 across the whole handler stops any scheduled swap from firing later.
            flashShowDataCache().remove(currId)
            // 1 为取消闪现的消息类型
            handler()!!.removeMessages(1)
        }
    }

}
