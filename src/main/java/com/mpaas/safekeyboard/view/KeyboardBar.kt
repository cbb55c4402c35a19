/*
 * Shows a title bar above the keyboard: it fills itself from its own layout, passes taps on the
 * done text to a callback that can be swapped, and restyles its icon, title and done label from a
 * TitleBarUiParams object. Each refreshUi call overwrites all of these view properties, so it can
 * be called again whenever the params change.
 */
package com.mpaas.safekeyboard.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mpaas.safekeyboard.SafeKeyboardResources.IdResources
import com.mpaas.safekeyboard.SafeKeyboardResources.LayoutResources
import com.mpaas.safekeyboard.common.view.TitleBarUiParams

class KeyboardBar(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {

    /**
     * Read at click time, so it can be set or replaced after construction; while it is null, taps
     * on done do nothing.
     */
    var doneCallback: IDoneCallback? = null

    init {
        // attachToRoot is true, so the inflated views become children of this bar; this is what
        // lets the findViewById calls here and in refreshUi find them.
        LayoutInflater.from(context).inflate(LayoutResources.layout_mpaas_safekeyboard_keyboardbar, this, true)
        (this.findViewById<TextView>(IdResources.done)).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                doneCallback?.onDoneClick()
            }
        })
    }

    /**
     * Text sizes are applied as raw pixels, so a titleTextSize of 42 gives 42px on every screen
     * density; a null titleBarIcon hides the icon view.
     */
    fun refreshUi(params: TitleBarUiParams) {
        this.findViewById<ImageView>(IdResources.icon).visibility =
            if(params.titleBarIcon == null) GONE else VISIBLE
        this.findViewById<ImageView>(IdResources.icon).setImageDrawable(params.titleBarIcon)
        this.findViewById<TextView>(IdResources.title).text = params.title
        this.findViewById<TextView>(IdResources.title).setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize.toFloat())
        this.findViewById<TextView>(IdResources.title).setTextColor(params.titleTextColor)
        this.findViewById<TextView>(IdResources.done).text = params.done
        this.findViewById<TextView>(IdResources.done).setTextSize(TypedValue.COMPLEX_UNIT_PX, params.doneTextSize.toFloat())
        this.findViewById<TextView>(IdResources.done).setTextColor(params.doneTextColor)
    }

    interface IDoneCallback {
        fun onDoneClick()
    }
}
