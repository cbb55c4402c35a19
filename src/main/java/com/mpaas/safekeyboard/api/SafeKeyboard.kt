/*
 * Entry point that checks the licence once at construction and, only when it is valid, connects a
 * keyboard view to registered input targets. Inputs registered through monitorFocus(id, input) are
 * kept in a map keyed by id. A click on one of them, or focus moving onto a view whose id is in
 * that map, switches the keyboard's target, and focus moving to any other view hides the keyboard.
 * Clear and ciphertext requests are not handled here: they are posted as operation codes through
 * the shared EncryptDispatcher, so their results reach the target later.
 */
package com.mpaas.safekeyboard.api

import android.content.Context
import android.view.View
import android.widget.EditText
import com.mpaas.control.api.LicenceUtils
import com.mpaas.safekeyboard.biz.encrypt.EncryptDispatcher
import com.mpaas.safekeyboard.common.Constant
import com.mpaas.safekeyboard.common.LogWrapper
import com.mpaas.safekeyboard.common.SafekeyboardLogger
import com.mpaas.safekeyboard.common.api.IInputTarget
import com.mpaas.safekeyboard.common.api.OperationInfo
import com.mpaas.safekeyboard.view.SafeKeyboardEditText
import com.mpaas.safekeyboard.view.SafeKeyboardView

/**
 *
 * 加密的操作入口
 *
 */
class SafeKeyboard {

    private var rootView: View? = null
    private var keyboardView: SafeKeyboardView? = null
    private var inputTargets: HashMap<Int, IInputTarget>? = null

    /**
     * Set once in a constructor. When it is false, the members that check it do nothing. Both
     * constructors also return before storing the views, so keyboardView stays null.
     */
    private var hasValidLicence: Boolean = false

    /**
     * Only this constructor keeps rootView and installs the global focus listener. With the
     * Context constructor, target switching comes only from the click listeners added by
     * monitorFocus(id, input).
     */
    constructor(rootView: View, keyboardView: SafeKeyboardView) {
        // 返回 0 表示授权有效
        this.hasValidLicence = LicenceUtils.licenceValid(rootView.context, 0, Constant.VERSION) == 0
        if(!this.hasValidLicence){
            return
        }
        this.rootView = rootView
        this.keyboardView = keyboardView
        monitorFocus()
        LogWrapper.init(rootView.context)
    }

    constructor(context: Context, keyboardView: SafeKeyboardView) {
        // 返回 0 表示授权有效
        this.hasValidLicence = LicenceUtils.licenceValid(context, 0, Constant.VERSION) == 0
        if(!this.hasValidLicence){
            return
        }
        this.keyboardView = keyboardView
        LogWrapper.init(context)
    }

    /**
     * 监听EditText焦点
     *
     * @param id EditText的id
     * @param input 被操作的输入框
     */
    fun monitorFocus(id: Int, input: SafeKeyboardEditText) {
        if(!this.hasValidLicence){
            return
        }
        if (inputTargets == null) {
            inputTargets = HashMap()
        }
        // A second call with the same id replaces the input stored earlier under that id.
        inputTargets?.put(id, input)
        // A click switches the target even when the field already has focus, because a click fires
        // no focus change.
        if (input is EditText) {
            input.setOnClickListener(View.OnClickListener {
                changeInputTarget(input)
            })
        }
    }

    private fun monitorFocus() {
        if(!this.hasValidLicence){
            return
        }
        // A null newFocusView, such as when focus is cleared, is ignored and leaves the keyboard
        // as it is.
        rootView?.viewTreeObserver?.addOnGlobalFocusChangeListener { oldFocusView, newFocusView ->
            if (newFocusView == null) {
                return@addOnGlobalFocusChangeListener
            }
            LogWrapper.debug(
                "mpaas_keyboard_ui", "monitorEditFocusState focus changed " +
                        "oldFocusView:" + oldFocusView + " newFocusView:" + newFocusView
            )
            // The map is checked by key only. The focused view itself is cast and passed on as the
            // new target.
            if (inputTargets != null && inputTargets!!.containsKey(newFocusView.id)) {
                changeInputTarget(newFocusView as IInputTarget)
            } else {
                // Focus on any view whose id is not registered hides the keyboard view.
                keyboardView?.visibility = View.GONE
                return@addOnGlobalFocusChangeListener
            }
        }
    }

    /**
     * 切换键盘的输入目标
     *
     * @param target 新的输入目标
     */
    fun changeInputTarget(target: IInputTarget) {
        // Does nothing when the licence check failed, because keyboardView was then never set.
        keyboardView?.changeInputTarget(target)
    }

    /**
     * 清空操作
     */
    fun clear(target: IInputTarget) {
        // -3 表示清空
        EncryptDispatcher.get().dispatch(
            OperationInfo(
                target,
                -3
            )
        )
    }

    /**
     * 触发密文获取的操作
     */
    fun triggerGetEncryptOperation(target: IInputTarget) {
        // -4 表示获取密文
        EncryptDispatcher.get()
            .dispatch(OperationInfo(target, -4))
        // Without encrypt params the type logged is "none". This log is written right after
        // posting, before the ciphertext is delivered.
        SafekeyboardLogger.writeSuccessLog(
            "encryptTriggerFinished",
            target.params.encryptParams?.encryptType ?: "none"
        )
    }
}
