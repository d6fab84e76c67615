package com.ssy185.sdk.feature.floatview

import android.content.Context
import android.view.View
import android.view.WindowManager

/**
 * The screen recorder's float bar. Its screen is not in this version; this holds what
 * FloatBarAnimationDispatcher reads.
 */
class GmRecordFloatBar(context: Context) : View(context) {
    /**
     * Starts as a default LayoutParams, at position 0,0.
     */
    val params = WindowManager.LayoutParams()
    /**
     * The window service is taken from the given context.
     */
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
