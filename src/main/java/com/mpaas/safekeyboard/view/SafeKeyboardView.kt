package com.mpaas.safekeyboard.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.mpaas.control.api.LicenceUtils
import com.mpaas.safekeyboard.SafeKeyboardResources
import com.mpaas.safekeyboard.api.ISafeKeyboardVisibilityCallback
import com.mpaas.safekeyboard.biz.view.KeyboardPanel
import com.mpaas.safekeyboard.biz.view.KeyboardSwitcher
import com.mpaas.safekeyboard.biz.view.KeyboardViewImpl
import com.mpaas.safekeyboard.biz.view.NumberKeyboard
import com.mpaas.safekeyboard.biz.view.NumberLetterKeyboard
import com.mpaas.safekeyboard.common.Constant
import com.mpaas.safekeyboard.common.KeyboardView
import com.mpaas.safekeyboard.common.LogWrapper
import com.mpaas.safekeyboard.common.SafekeyboardLogger
import com.mpaas.safekeyboard.common.Utils
import com.mpaas.safekeyboard.common.api.IInputTarget
import com.mpaas.safekeyboard.common.api.InputTargetParams

/**
 * 键盘UI主容器View
 *
 */
class SafeKeyboardView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Optional XML delete icon; when set, changeInputTarget copies it onto the delete key of all
     * three keyboard layouts of each new target.
     */
    private var deleteIcon: Drawable? = null
    /**
     * The target that key presses, touch-filter notices and UI params are routed to. Once init
     * succeeds it always holds at least the default target.
     */
    private var currentTarget: IInputTarget? = null

    /**
     * Empty target installed at the end of init, so that currentTarget is non-null before any real
     * target is attached.
     */
    private var defaultFakeTarget: IInputTarget? = null
    /**
     * The three keyboards are created lazily on the first target of each input type. They are then
     * kept and reused for every later target of that type.
     */
    private var fullKeyboard: KeyboardSwitcher? = null
    private var numberAlphaKeyboard: NumberLetterKeyboard? = null
    private var numberKeyboard: NumberKeyboard? = null

    /**
     * Created in initCallback. It must exist before the first "full" target, because
     * KeyboardSwitcher is built with it through a non-null assertion.
     */
    private var changeFullKeyboardCallback: KeyboardSwitcher.ChangeCallback? = null
    private var hideCallback: KeyboardViewImpl.KeyboardHideCallback? = null
    private var doneCallback: KeyboardBar.IDoneCallback? = null

    /**
     * Values read from XML attributes. A value of -1 (or null or empty for strings) means "not
     * set", and refreshUI then leaves the target's own title bar setting in place.
     */
    private var title: String? = null
    /**
     * Starts at 0, but initParams replaces it with the attribute value or the dimension resource
     * default.
     */
    private var titleBarHeight: Int? = 0
    private var titleTextSize: Int? = -1
    private var titleTextColor: Int? = -1
    private var titleBarIcon: Drawable? = null

    private var done: String? = null
    private var doneTextSize: Int? = -1
    private var doneTextColor: Int? = -1

    private var visibilityCallback: ISafeKeyboardVisibilityCallback? = null

    /**
     * The keyboard is inflated and wired only when the licence check returns 0; any other result
     * leaves the view GONE and unconfigured. initParams runs before initView because initView
     * reads titleBarHeight. initCallback also runs before initView, which would otherwise pass
     * null hide and done callbacks.
     */
    init {
        val authPafResult = LicenceUtils.licenceValid(context, 0, Constant.VERSION)
        if (authPafResult == 0) {
            orientation = VERTICAL
            LayoutInflater.from(context).inflate(SafeKeyboardResources.LayoutResources.layout_mpaas_safekeyboard, this, true)
            initParams(attrs)
            initListener()
            initCallback()
            initView()
            initDefaultInputTarget()
        } else {
            visibility = GONE
        }
        // Runs on both branches, so logging is initialised even when the keyboard is disabled.
        LogWrapper.init(context)
    }

    /**
     * 填充一个默认输入目标，防止空指针错误。
     */
    private fun initDefaultInputTarget() {
        // Id -1 together with the builder's defaults gives the placeholder its params; the target
        // ignores any finished input.
        val inputTargetParams = InputTargetParams.Builder(
            -1,
            context
        ).build()
        val defaultTarget = object : IInputTarget {

            override fun getParams(): InputTargetParams {
                return inputTargetParams
            }

            override fun onFinishedInput(result: String?) {

            }

        }
        this.defaultFakeTarget = defaultTarget

        this.currentTarget = this.defaultFakeTarget
    }

    /**
     * super returns false when the touch is filtered out (for example, the window is obscured
     * while filterTouchesWhenObscured is on). In that case the current target is notified through
     * onKeyboardAdd.
     */
    override fun onFilterTouchEventForSecurity(event: MotionEvent?): Boolean {
        val result = super.onFilterTouchEventForSecurity(event)
        if (!result) {
            // With callbackOnlyWhenObscured, the target hears about the event once per gesture, on
            // ACTION_DOWN (action 0). Returning true then lets the touch be dispatched anyway.
            if (this.currentTarget != null && this.currentTarget!!.params.uiParams.callbackOnlyWhenObscured) {
                if (event != null && event.action == 0) {
                    this.currentTarget?.onKeyboardAdd(
                        2,
                        -1,
                        "",
                        -1
                    )
                }
                return true
            } else {
                // Without that flag, the target is notified for every filtered event, and the
                // false result drops the event.
                this.currentTarget?.onKeyboardAdd(
                    2, -1, "",
                    -1
                )
            }
        }
        return result
    }

    private fun initView() {
        // Obscured-touch filtering is on unless Utils.ignoreObscured says to skip it, and
        // onFilterTouchEventForSecurity relies on it. The hide and done callbacks both just set
        // the view to GONE.
        filterTouchesWhenObscured = !Utils.ignoreObscured(context)
        findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).setHideCallback(this.hideCallback)

        val barLayoutParams = findViewById<KeyboardBar>(SafeKeyboardResources.IdResources.mpaas_keyboard_bar).layoutParams
        // Applies the initial bar height; changeInputTarget may later override it per target.
        barLayoutParams.height = this.titleBarHeight!!
        findViewById<KeyboardBar>(SafeKeyboardResources.IdResources.mpaas_keyboard_bar).setDoneCallback(this.doneCallback)
    }

    private fun initParams(attrs: AttributeSet) {
        // The TypedArray must be recycled after reading, as is done at the end.
        val ta = context.obtainStyledAttributes(attrs, SafeKeyboardResources.StyleableResources.SafeKeyboardView)
        deleteIcon = ta.getDrawable(SafeKeyboardResources.StyleableResources.SafeKeyboardView_ic_delete)

        title = ta.getString(SafeKeyboardResources.StyleableResources.SafeKeyboardView_title)
        titleTextSize = ta.getDimensionPixelSize(
            SafeKeyboardResources.StyleableResources.SafeKeyboardView_title_textsize,
            -1)
        titleTextColor = ta.getColor(SafeKeyboardResources.StyleableResources.SafeKeyboardView_title_textcolor, -1)
        titleBarIcon = ta.getDrawable(SafeKeyboardResources.StyleableResources.SafeKeyboardView_titlebar_icon)

        done = ta.getString(SafeKeyboardResources.StyleableResources.SafeKeyboardView_done)
        doneTextSize = ta.getDimensionPixelSize(
            SafeKeyboardResources.StyleableResources.SafeKeyboardView_done_textsize,
            -1)
        doneTextColor = ta.getColor(SafeKeyboardResources.StyleableResources.SafeKeyboardView_done_textcolor, -1)
        // If the attribute is absent, the dimension resource is used as the default.
        titleBarHeight = ta.getDimensionPixelSize(SafeKeyboardResources.StyleableResources.SafeKeyboardView_titlebar_height,
            resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_titlebar_height))
        ta.recycle()
    }

    private fun initListener() {

        // Preview starts off and is re-decided on each press in onPress.
        findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).isPreviewEnabled = false
        findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).onKeyboardActionListener = object : KeyboardView.OnKeyboardActionListener {
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                LogWrapper.debug(
                    "mpaas_keyboard_ui",
                    "onKey current edit id:" + currentTarget?.params?.id
                )
                // Key codes are interpreted by the keyboard panel currently set on
                // KeyboardViewImpl (ikeyboard), which writes into the current target. Before any
                // target has set a panel, ikeyboard is null and the key is ignored.
                if (currentTarget != null) {
                    val ikeyboard = findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).ikeyboard
                    if (ikeyboard != null) {
                        ikeyboard.onKey(currentTarget!!, primaryCode)
                    }
                }
            }

            override fun onPress(primaryCode: Int) {
                LogWrapper.debug("mpaas_keyboard_ui", "onPress primaryCode:$primaryCode")
                // Preview is first switched off, so a target with enablePreview false never shows
                // one. Otherwise it is enabled only if the current panel accepts primaryCode as a
                // valid character, so function keys get no preview.
                findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).isPreviewEnabled = false
                if (currentTarget != null && !currentTarget!!.params.uiParams.enablePreview) {
                    return
                }
                findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).isPreviewEnabled = findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).ikeyboard!!.isValidCharacter(primaryCode)
            }

            override fun onRelease(primaryCode: Int) {
                // Closes any preview opened in onPress for the released key.
                findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).dismissPreview()
            }

            override fun swipeLeft() {}

            override fun swipeRight() {}

            override fun swipeDown() {}

            override fun swipeUp() {}

            override fun onText(text: CharSequence?) {}

        }
    }

    /**
     * Writes each XML attribute that is set into the current target's title bar params, so layout
     * attributes take priority over per-target settings. The bar is then redrawn, and the bar and
     * keyboard get the target's keyboardBg colour.
     */
    private fun refreshUI() {
        if (this.currentTarget == null) {
            return
        }
        val uiParams = this.currentTarget!!.params.uiParams
        val titleBarUiParams = uiParams.titleBarUiParams
        if (!title.isNullOrEmpty()) {
            titleBarUiParams.title = title as String
        }
        // -1 is the "unset" default from initParams; any other value overrides the target's
        // setting.
        if (titleTextSize == null || titleTextSize != -1) {
            titleBarUiParams.titleTextSize = titleTextSize as Int
        }
        if (titleTextColor == null || titleTextColor != -1) {
            titleBarUiParams.titleTextColor = titleTextColor as Int
        }
        if (titleBarIcon != null) {
            titleBarUiParams.titleBarIcon = titleBarIcon
        }

        if (!done.isNullOrEmpty()) {
            titleBarUiParams.done = done as String
        }
        if (doneTextSize == null || doneTextSize != -1) {
            titleBarUiParams.doneTextSize = doneTextSize as Int
        }
        if (doneTextColor == null || doneTextColor != -1) {
            titleBarUiParams.doneTextColor = doneTextColor as Int
        }
        findViewById<KeyboardBar>(SafeKeyboardResources.IdResources.mpaas_keyboard_bar).refreshUi(titleBarUiParams)
        findViewById<KeyboardBar>(SafeKeyboardResources.IdResources.mpaas_keyboard_bar).setBackgroundColor(this.currentTarget!!.params.uiParams.keyboardBg)
        findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).setBackgroundColor(this.currentTarget!!.params.uiParams.keyboardBg)
    }

    /**
     * @param target 软键盘输入目标
     */
    internal fun changeInputTarget(target: IInputTarget) {
        // A target without encryptParams is logged with the type "none".
        LogWrapper.debug("mpaas_keyboard_ui", "SafeKeyboardView changeEditText id:" + target.params.id)

        // Attaches a target, sizes the title bar, applies UI overrides, loads the keyboard panel
        // for the target's inputType, and shows the view. The target's params objects are modified
        // in place.
        val inputType = target.params.uiParams.inputType
        this.currentTarget = target
        val encryptType = target.params.encryptParams?.encryptType ?: "none"

        val uiParams = target.params.uiParams
        val titleBarUiParams = uiParams.titleBarUiParams

        // Height priority: the target's own height, then a non-negative titleBarHeight, then the
        // dimension resource. For example, a null target height with titleBarHeight 120 gives 120,
        // while titleBarHeight -1 falls back to the resource. The resolved value is stored back
        // into the target's params.
        if (titleBarUiParams.height == null) {
            if (this.titleBarHeight != null) {
                if (this.titleBarHeight!! >= 0) {
                    titleBarUiParams.height = this.titleBarHeight
                } else {
                    titleBarUiParams.height =
                        resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_titlebar_height)
                }
            } else {
                titleBarUiParams.height =
                    resources.getDimensionPixelSize(SafeKeyboardResources.DimenRes.mpaas_keyboard_titlebar_height)
            }
        }

        findViewById<KeyboardBar>(SafeKeyboardResources.IdResources.mpaas_keyboard_bar).layoutParams.height = titleBarUiParams.height!!

        // Applied to all three layouts regardless of inputType, so the icon is already in place if
        // the same params are later used with another keyboard type.
        if (deleteIcon != null) {
            target.params.uiParams.fullKeyboardUiParams.deleteKey.icon = deleteIcon
            target.params.uiParams.letterNumberKeyboardUiParams.deleteKey.icon = deleteIcon
            target.params.uiParams.numberKeyboardUiParams.deleteKey.icon = deleteIcon
        }

        // Must come after currentTarget is set, because refreshUI reads its UI params.
        refreshUI()

        // An inputType other than the three handled here leaves the previously loaded panel in
        // place, but the view is still made visible below.
        when (inputType) {
            "full" -> {

                // The initialisation log entry is written only when a keyboard is created, not
                // each time it is reused.
                if (fullKeyboard == null) {
                    fullKeyboard =
                        KeyboardSwitcher(context, changeFullKeyboardCallback!!)
                    SafekeyboardLogger.writeInitKeyboard("full", encryptType)
                }
                if (fullKeyboard != null) {
                    findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).setKeyboard(
                        fullKeyboard!!.getCurrent()!!, target.params.uiParams
                    )
                    // For "full", the current panel is set before the switcher is reset when
                    // random is on. The other two types reshuffle first and then set the panel.
                    if (target.params.uiParams.fullKeyboardUiParams.random) {
                        fullKeyboard!!.reset()
                    }
                }
            }

            "letter_number" -> {
                if (this.numberAlphaKeyboard == null) {
                    this.numberAlphaKeyboard = NumberLetterKeyboard(context)
                    SafekeyboardLogger.writeInitKeyboard("letter_number", encryptType)
                }
                if (this.numberAlphaKeyboard != null) {
                    if (target.params.uiParams.letterNumberKeyboardUiParams.random) {
                        // Reshuffling happens on every target switch that asks for random, not
                        // just on creation.
                        this.numberAlphaKeyboard!!.initLetters()
                    }
                    findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).setKeyboard(
                        this.numberAlphaKeyboard!!, target.params.uiParams
                    )
                }
            }

            "number_only" -> {
                if (this.numberKeyboard == null) {
                    LogWrapper.debug(
                        "mpaas_keyboard_ui",
                        "SafeKeyboardView height:" + this.height + " barheight:" + findViewById<KeyboardBar>(SafeKeyboardResources.IdResources.mpaas_keyboard_bar).height
                    )
                    numberKeyboard = NumberKeyboard(context)
                    SafekeyboardLogger.writeInitKeyboard("number_only", encryptType)
                }
                if (this.numberKeyboard != null) {
                    if (target.params.uiParams.numberKeyboardUiParams.random) {
                        this.numberKeyboard!!.reset()
                    }
                    findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).setKeyboard(
                        this.numberKeyboard!!, target.params.uiParams
                    )
                }
            }
        }

        // Goes through the overridden setVisibility, so the visibility callback fires if the
        // keyboard was hidden.
        this.visibility = VISIBLE
    }

    private fun initCallback() {
        this.changeFullKeyboardCallback = object : KeyboardSwitcher.ChangeCallback {
            // When the switcher moves to another panel, that panel is shown with the current
            // target's UI params. It assumes a target has been attached.
            override fun onChange(currentKeyboard: KeyboardPanel) {
                findViewById<KeyboardViewImpl>(SafeKeyboardResources.IdResources.mpaas_inner_keyboard).setKeyboard(currentKeyboard, this@SafeKeyboardView.currentTarget!!.params.uiParams)
            }

        }

        // Both the hide and done callbacks just set the view to GONE, which reaches listeners
        // through setVisibility.
        this.hideCallback = object : KeyboardViewImpl.KeyboardHideCallback {

            override fun onHideKeyboard() {
                visibility = GONE
            }
        }

        this.doneCallback = object : KeyboardBar.IDoneCallback {
            override fun onDoneClick() {
                visibility = GONE
            }
        }
    }

    /**
     * The callback fires only when the effective visibility actually changes, and it receives the
     * requested value. Calls made during init happen before any callback can be registered.
     */
    override fun setVisibility(value: Int) {
        LogWrapper.debug("mpaas_keyboard_ui", "SafeKeyboardView setVisibility$value")
        val originVisibility = this.visibility
        super.setVisibility(value)
        if (originVisibility != this.visibility) {
            LogWrapper.debug("mpaas_keyboard_ui", "SafeKeyboardView visibility changed do callback")
            visibilityCallback?.onKeyboardVisibilityChanged(value)
        }
    }

    /**
     * Replaces any previously set callback; only one listener is kept.
     */
    public fun setVisibilityCallback(callback: ISafeKeyboardVisibilityCallback) {
        this.visibilityCallback = callback
    }

    /**
     * Measurement is left to LinearLayout; the override only logs the measured size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        LogWrapper.debug(
            "mpaas_keyboard_ui",
            "SafeKeyboardView measureWidth:" + this.measuredWidth + "  measureHeight:" + this.measuredHeight
        )
    }
}
