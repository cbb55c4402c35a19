/*
 * Makes an EditText an input target for a custom on-screen keyboard in place of the system IME.
 * When it is built, it reads the android maxLength and its own styleable attributes once and turns
 * them into an InputTargetParams holding UI theme, keyboard type, encryption type and length,
 * which the keyboard fetches through getParams. Touching the field hides the system soft keyboard.
 * The custom keyboard then changes the text through the add, delete and clear callbacks, each
 * posted to the view's queue. initEncryptParam adds the public key and the result callback that
 * onFinishedInput forwards to.
 */
package com.mpaas.safekeyboard.view

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.mpaas.safekeyboard.SafeKeyboardResources.StyleableResources
import com.mpaas.safekeyboard.api.IEncryptResultCallback
import com.mpaas.safekeyboard.common.UiParams
import com.mpaas.safekeyboard.common.api.EncryptParams
import com.mpaas.safekeyboard.common.api.IInputTarget
import com.mpaas.safekeyboard.common.api.InputTargetParams
import java.lang.reflect.InvocationTargetException

open class SafeKeyboardEditText (context: Context, attrs: AttributeSet) : EditText(context, attrs), IInputTarget {

    /**
     * Set in init before getUiParams runs in the builder chain, so the XML input_type decides
     * which keyboard's sub-params get the custom values.
     */
    private var keyboardInputType = "number_only"
    /**
     * Built once in init and returned by getParams; initEncryptParam later changes its
     * EncryptParams in place.
     */
    private var targetParams: InputTargetParams
    /**
     * Gets the final result from onFinishedInput; initEncryptParam sets it, or callers can set it
     * directly.
     */
    var encryptCallback : IEncryptResultCallback? = null

    init {
        // When the attribute is absent, maxLength stays -1 and is passed to EncryptParams as is.
        val systemAttrs = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxLength))
        val maxLength = systemAttrs?.getInt(0, -1) ?: -1
        systemAttrs?.recycle()

        // customAttrs is recycled only after getUiParams has read it inside the builder chain;
        // recycling it earlier would break those reads.
        val customAttrs = context.obtainStyledAttributes(attrs, StyleableResources.SafeKeyboardEditText)
        val encryptType = customAttrs?.getString(StyleableResources.SafeKeyboardEditText_encrypt_type)
        keyboardInputType = customAttrs?.getString(StyleableResources.SafeKeyboardEditText_input_type) ?: "number_only"

        // A missing encrypt_type falls back to "none"; the public key starts as null and is filled
        // in later by initEncryptParam.
        val encryptParams = EncryptParams(encryptType ?: "none", null)
        encryptParams.maxLength = maxLength
        // this.id is the id set by android:id in XML, or View.NO_ID if the layout gave none.
        targetParams = InputTargetParams.Builder(this.id, context)
            .uiParams(getUiParams(customAttrs))
            .encryptParams(encryptParams)
            .build()
        customAttrs?.recycle()
        // Returning false lets the EditText still handle the touch (focus, cursor placement), so
        // the only change is that the system keyboard is hidden on every touch.
        this.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideSystemKeyboard()
                return false
            }
        })
    }

    /**
     * Starts from the defaults UiParams gives for the theme and input type. It then overrides only
     * the attributes present in XML, and only on the sub-params for keyboardInputType. An input
     * type that matches no branch keeps all keyboard defaults, though enable_preview is still
     * applied.
     */
    private fun getUiParams(keyboardAttrs: TypedArray): UiParams {
        var theme = keyboardAttrs.getString(StyleableResources.SafeKeyboardEditText_ui_theme)
        // An attribute set to an empty string is treated the same as a missing one.
        if (theme == null || theme.isEmpty()) {
            theme = "black"
        }
        val enablePressEffect = keyboardAttrs.getBoolean(StyleableResources.SafeKeyboardEditText_enable_press_effect, false)
        val uiParams = UiParams(context, theme, enablePressEffect, keyboardInputType)
        val bg = keyboardAttrs.getDrawable(StyleableResources.SafeKeyboardEditText_key_bg)
        val specialBg = keyboardAttrs.getDrawable(StyleableResources.SafeKeyboardEditText_key_special_bg)
        // A result of -1 (null for the colour) means the attribute was not set in XML. The checks
        // below then keep the theme default.
        val keySize = keyboardAttrs.getDimensionPixelSize(StyleableResources.SafeKeyboardEditText_key_textsize, -1)
        val specialKeySize = keyboardAttrs.getDimensionPixelSize(StyleableResources.SafeKeyboardEditText_key_special_textsize, -1)
        // hasValue is needed because getColor can return any int, and -1 is a real colour (opaque
        // white, 0xFFFFFFFF), so -1 cannot mean unset here.
        val textColor = if (keyboardAttrs.hasValue(StyleableResources.SafeKeyboardEditText_key_textcolor))
            keyboardAttrs.getColor(StyleableResources.SafeKeyboardEditText_key_textcolor, -1) else null
        val previewHeight = keyboardAttrs.getDimensionPixelSize(StyleableResources.SafeKeyboardEditText_preview_height, -1)
        // Each branch reads random with the current default as fallback, so that value changes
        // only when the attribute is present.
        when (keyboardInputType) {
            "number_only" -> {
                uiParams.numberKeyboardUiParams.random =
                    keyboardAttrs.getBoolean(StyleableResources.SafeKeyboardEditText_random, uiParams.numberKeyboardUiParams.random)
                uiParams.numberKeyboardUiParams.containDot =
                    keyboardAttrs.getBoolean(StyleableResources.SafeKeyboardEditText_contain_dot, uiParams.numberKeyboardUiParams.containDot)
                if(null != bg) {
                    uiParams.numberKeyboardUiParams.commonKey.bg = bg
                }
                if(-1 != keySize) {
                    uiParams.numberKeyboardUiParams.commonKey.textSize = keySize
                }
                // In the number keyboard the special background and size go to the lower-left and
                // delete keys, while the text colour goes to all three key groups.
                if(null != specialBg) {
                    uiParams.numberKeyboardUiParams.lowerLeftKey.bg = specialBg
                    uiParams.numberKeyboardUiParams.deleteKey.bg = specialBg
                }
                if(-1 != specialKeySize) {
                    uiParams.numberKeyboardUiParams.lowerLeftKey.textSize = specialKeySize
                    uiParams.numberKeyboardUiParams.deleteKey.textSize = specialKeySize
                }
                if(null != textColor) {
                    uiParams.numberKeyboardUiParams.commonKey.textColor = textColor
                    uiParams.numberKeyboardUiParams.lowerLeftKey.textColor = textColor
                    uiParams.numberKeyboardUiParams.deleteKey.textColor = textColor
                }
            }
            "full" -> {
                uiParams.fullKeyboardUiParams.random =
                    keyboardAttrs.getBoolean(StyleableResources.SafeKeyboardEditText_random, uiParams.fullKeyboardUiParams.random)
                if(null != bg) {
                    uiParams.fullKeyboardUiParams.commonKey.bg = bg
                }
                if(-1 != keySize) {
                    uiParams.fullKeyboardUiParams.commonKey.textSize = keySize
                }
                // In the full keyboard the special background, size and colour go to the
                // page-switch, letter-switch, delete, space and line-feed keys, and the text
                // colour also goes to the common keys.
                if(null != specialBg) {
                    uiParams.fullKeyboardUiParams.switchBackToSpecialPageOne.bg = specialBg
                    uiParams.fullKeyboardUiParams.switchToSpecialPageTwo.bg = specialBg
                    uiParams.fullKeyboardUiParams.switchBackToSpecialPageOne.bg = specialBg
                    uiParams.fullKeyboardUiParams.switchToLetter.bg = specialBg
                    uiParams.fullKeyboardUiParams.deleteKey.bg = specialBg
                    uiParams.fullKeyboardUiParams.spaceKey.bg = specialBg
                    uiParams.fullKeyboardUiParams.lineFeedKey.bg = specialBg
                }
                if(-1 != specialKeySize) {
                    uiParams.fullKeyboardUiParams.switchBackToSpecialPageOne.textSize = specialKeySize
                    uiParams.fullKeyboardUiParams.switchToSpecialPageTwo.textSize = specialKeySize
                    uiParams.fullKeyboardUiParams.switchBackToSpecialPageOne.textSize = specialKeySize
                    uiParams.fullKeyboardUiParams.switchToLetter.textSize = specialKeySize
                    uiParams.fullKeyboardUiParams.deleteKey.textSize = specialKeySize
                    uiParams.fullKeyboardUiParams.spaceKey.textSize = specialKeySize
                    uiParams.fullKeyboardUiParams.lineFeedKey.textSize = specialKeySize
                }
                if(null != textColor) {
                    uiParams.fullKeyboardUiParams.commonKey.textColor = textColor
                    uiParams.fullKeyboardUiParams.switchBackToSpecialPageOne.textColor = textColor
                    uiParams.fullKeyboardUiParams.switchToSpecialPageTwo.textColor = textColor
                    uiParams.fullKeyboardUiParams.switchBackToSpecialPageOne.textColor = textColor
                    uiParams.fullKeyboardUiParams.switchToLetter.textColor = textColor
                    uiParams.fullKeyboardUiParams.deleteKey.textColor = textColor
                    uiParams.fullKeyboardUiParams.spaceKey.textColor = textColor
                    uiParams.fullKeyboardUiParams.lineFeedKey.textColor = textColor
                }
                // preview_height is applied only in the full and letter_number branches; the
                // number_only branch never reads it.
                if(-1 != previewHeight) {
                    uiParams.fullKeyboardUiParams.previewParams.height = previewHeight
                }
            }
            "letter_number" -> {
                uiParams.letterNumberKeyboardUiParams.random =
                    keyboardAttrs.getBoolean(StyleableResources.SafeKeyboardEditText_random, uiParams.letterNumberKeyboardUiParams.random)
                if(null != bg) {
                    uiParams.letterNumberKeyboardUiParams.commonKey.bg = bg
                }
                if(-1 != keySize) {
                    uiParams.letterNumberKeyboardUiParams.commonKey.textSize = keySize
                }
                if(null != specialBg) {
                    uiParams.letterNumberKeyboardUiParams.switchKey.bg = specialBg
                    uiParams.letterNumberKeyboardUiParams.deleteKey.bg = specialBg
                }
                if(-1 != specialKeySize) {
                    uiParams.letterNumberKeyboardUiParams.switchKey.textSize = specialKeySize
                    uiParams.letterNumberKeyboardUiParams.deleteKey.textSize = specialKeySize
                }
                if(null != textColor) {
                    uiParams.letterNumberKeyboardUiParams.commonKey.textColor = textColor
                    uiParams.letterNumberKeyboardUiParams.switchKey.textColor = textColor
                    uiParams.letterNumberKeyboardUiParams.deleteKey.textColor = textColor
                }
                if(-1 != previewHeight) {
                    uiParams.letterNumberKeyboardUiParams.previewParams.height = previewHeight
                }
            }
        }

        // Set after the when, so it applies to every keyboard type, including one that no branch
        // matched.
        uiParams.enablePreview =
            keyboardAttrs.getBoolean(StyleableResources.SafeKeyboardEditText_enable_preview, uiParams.enablePreview)
        return uiParams
    }

    /**
     * Hides any system keyboard already shown, then stops it from appearing again on focus. On API
     * 14 and later it calls the focus setter by reflection, using the method name for that API
     * level. Below 14, or when the method is not found, it sets inputType to TYPE_NULL instead.
     */
    private fun hideSystemKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(windowToken, 0) //强制隐藏键盘
        }
        var methodName : String? = null
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus"
        }
        if (methodName == null) {
            this.inputType = InputType.TYPE_NULL
        } else {
            try {
                // getMethod finds only public methods on EditText and its superclasses; the
                // parameter must be the primitive boolean type for the lookup to match.
                val setShowSoftInputOnFocus = EditText::class.java.getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(this, false)
            } catch (e: NoSuchMethodException) {
                this.inputType = InputType.TYPE_NULL
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Throws NullPointerException if targetParams has no EncryptParams. Otherwise it sets the
     * public key, which may be null, on the shared params and stores the callback that
     * onFinishedInput uses.
     */
    fun initEncryptParam(key : String?, callback: IEncryptResultCallback) {
        if(null == targetParams.encryptParams) {
            throw java.lang.NullPointerException()
        } else {
            targetParams.encryptParams?.publicKey = key
            encryptCallback = callback
        }
    }

    /**
     * Returns the same instance on every call, so anyone already holding it sees later changes
     * from initEncryptParam.
     */
    override fun getParams(): InputTargetParams {
        return targetParams
    }

    /**
     * Passes the result, null included, to encryptCallback; if no callback has been set, the
     * result is dropped.
     */
    override fun onFinishedInput(result: String?) {
        if(null != result){
            encryptCallback?.onFinishedInput(result)
        } else {
            encryptCallback?.onFinishedInput(null)
        }
    }

    /**
     * Removes one trailing character no matter what count is, then moves the cursor to the end.
     * Posting queues the edit on the UI thread in call order; if the text is empty, nothing
     * changes.
     */
    override fun onKeyboardDelete(count: Int) {
        post(object : Runnable {
            override fun run() {
                if (text.length > 0) {
                    // Example: the text "123" becomes "12" and the cursor moves to 2.
                    this@SafeKeyboardEditText.setText(this@SafeKeyboardEditText.text.toString().substring(0, this@SafeKeyboardEditText.text.length - 1))
                    this@SafeKeyboardEditText.setSelection(this@SafeKeyboardEditText.text.length)
                }
            }
        })
    }

    /**
     * Appends value only when errorCode is 0; any other code drops the key press without changing
     * the text.
     */
    override fun onKeyboardAdd(errorCode : Int, count: Int, value: String, inputType: Int) {
        post(object : Runnable {
            override fun run() {
                if(errorCode == 0) {
                    // Example: the text "12" plus value "3" becomes "123", with the cursor then
                    // placed at 3.
                    this@SafeKeyboardEditText.setText(this@SafeKeyboardEditText.text.toString() + value)
                    this@SafeKeyboardEditText.setSelection(this@SafeKeyboardEditText.text.length)
                }
            }
        })
    }

    /**
     * Posted like the other edits, so a clear that arrives after pending adds or deletes runs
     * after them and leaves the field empty.
     */
    override fun onKeyboardClear() {
        post(object : Runnable {
            override fun run() {
                this@SafeKeyboardEditText.setText("")
            }
        })
    }

    /**
     * Calls the implementation inherited from IInputTarget and adds nothing of its own.
     */
    override fun onLineFeedKeyClicked() {
        super.onLineFeedKeyClicked()
    }
}
