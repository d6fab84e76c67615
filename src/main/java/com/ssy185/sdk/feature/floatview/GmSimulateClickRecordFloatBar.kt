/*
 * A draggable window-manager bar with a record toggle, a progress bar and a close button. Starting
 * a recording lays a full-screen view over the activity's decor, turning each finger-up into a
 * point added to the plan. A linear animator counts the time limit and stops recording when it
 * ends. stopRecording is shared by the toggle, the timeout and close. It returns early when no
 * overlay exists, so extra calls do nothing.
 */
package com.ssy185.sdk.feature.floatview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.floatview.anim.FloatBarAnimationDispatcher
import app.floatview.anim.ProgressAnimationListener
import app.floatview.anim.RemoveViewFromParent
import com.obrevex.gamescript.bean.ClickPointBean
import com.obrevex.gamescript.manager.PlantPlayManager
import com.obrevex.speedlib.util.DensityUtil
import gamehelper.plan.ClickPlan

/**
 * Record mode's float bar over the game: records the player's taps into the plan, at most
 * RECORD_TIME ms at a time, and slides to the nearer side edge when dragged and let go.
 */
class GmSimulateClickRecordFloatBar(private val activity: Activity, private val clickPlan: ClickPlan?) : LinearLayout(activity) {
    val params = WindowManager.LayoutParams()
    val windowManager: WindowManager = activity.windowManager
    val progressbar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
    private val recordView = control("录制", "#FF43A047")
    /**
     * Non-null exactly while recording; the toggle and stopRecording test it to tell the two
     * states apart.
     */
    private var overlay: View? = null
    private var recordAnimator: ValueAnimator? = null
    /**
     * Finger and window positions at finger-down. Moves are applied as offsets from these, so the
     * bar follows the finger without drift.
     */
    private var downRawX = 0F
    private var downRawY = 0F
    private var downX = 0
    private var downY = 0

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.parseColor("#CC202020"))
        progressbar.max = 100
        addView(recordView)
        // The progress bar gets a fixed width of 100dp.
        addView(progressbar, LayoutParams(DensityUtil.dp2px(activity, 100F).toInt(), LayoutParams.WRAP_CONTENT))
        addView(control("关闭", "#FF757575"))
        recordView.setOnClickListener { if (overlay == null) startRecording() else stopRecording() }
        // Child 2 is the close control, the third view added above.
        getChildAt(2).setOnClickListener { close() }
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION
        // Not focusable, so the game keeps key input. Not touch-modal, so taps outside the bar
        // still reach the game.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.format = PixelFormat.TRANSLUCENT
        params.gravity = Gravity.TOP or Gravity.START
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    private fun control(text: String, color: String): TextView {
        val view = TextView(activity)
        val padding = DensityUtil.dp2px(activity, 10F).toInt()
        view.text = text
        view.setTextColor(Color.WHITE)
        view.setBackgroundColor(Color.parseColor(color))
        view.setPadding(padding, padding, padding, padding)
        return view
    }

    private fun startRecording() {
        // Without a plan there is nowhere to store points, so recording does not start and the
        // toggle stays idle.
        val plan = clickPlan ?: return
        // A plan with no list gets a new one assigned, so the points end up stored in the plan
        // itself.
        val points = plan.clickPointBeans ?: ArrayList<ClickPointBean>().also { plan.clickPointBeans = it }
        val layer = View(activity)
        // Only ACTION_UP records a point, so a drag counts as one tap where it ends. Returning
        // true consumes every event, so the game underneath gets no touches while recording.
        layer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val offset = PlantPlayManager.get().offset
                val point = ClickPointBean()
                // Coordinates are relative to the overlay and are shifted back by
                // PlantPlayManager's offset: with an offset of 20, a tap at (300, 500) is stored
                // as (280, 480).
                point.x = event.x - offset
                point.y = event.y - offset
                // Each recorded point is tapped once when played; its interval is left at 0.
                point.repeat = 1
                points.add(point)
            }
            true
        }
        (activity.window.decorView as ViewGroup).addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay = layer
        recordView.text = "停止"
        // Animates from 0 to 60000 over 60000 ms with a linear interpolator, so the value equals
        // the elapsed milliseconds.
        val animator = ValueAnimator.ofFloat(0F, RECORD_TIME.toFloat())
        animator.duration = RECORD_TIME
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(ProgressAnimationListener(RECORD_TIME, this))
        // Running the full RECORD_TIME ends the recording without a tap.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                stopRecording()
            }
        })
        recordAnimator = animator
        animator.start()
    }

    private fun stopRecording() {
        val layer = overlay ?: return
        // Cleared before cancel, because cancel also fires onAnimationEnd. The nested
        // stopRecording call then finds no overlay and returns at once.
        overlay = null
        recordAnimator?.cancel()
        recordAnimator = null
        RemoveViewFromParent(this, layer).invoke(layer)
        recordView.text = "录制"
    }

    private fun close() {
        stopRecording()
        // windowManager is the activity's window manager that show added this bar through, so this
        // removes that window.
        windowManager.removeView(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                downX = params.x
                downY = params.y
            }
            MotionEvent.ACTION_MOVE -> {
                // With the bar at x=100 and the finger moved 40px right, x becomes 140. Gravity
                // TOP|START makes x and y offsets from the top-left.
                params.x = downX + (event.rawX - downRawX).toInt()
                params.y = downY + (event.rawY - downRawY).toInt()
                windowManager.updateViewLayout(this, params)
            }
            MotionEvent.ACTION_UP -> {
                val screenWidth = resources.displayMetrics.widthPixels
                // Compares the bar's center with the screen's center. On a 1080px screen, a 200px
                // bar at x=400 has center 500 < 540 and goes to 0; at x=500 it goes to 880. Only x
                // is animated.
                val edge = if (params.x + width / 2 < screenWidth / 2) 0 else screenWidth - width
                val animator = ValueAnimator.ofFloat(params.x.toFloat(), edge.toFloat())
                animator.addUpdateListener(FloatBarAnimationDispatcher(this))
                animator.start()
            }
        }
        // Returning true keeps the move and up events coming to this view after the down.
        return true
    }

    companion object {
        /**
         * Longest single recording, in milliseconds: one minute.
         */
        const val RECORD_TIME = 60_000L

        /**
         * A null activity returns null and no window is added.
         */
        fun show(activity: Activity?, flag: Boolean, clickPlan: ClickPlan?): GmSimulateClickRecordFloatBar? {
            if (activity == null) {
                return null
            }
            val bar = GmSimulateClickRecordFloatBar(activity, clickPlan)
            activity.windowManager.addView(bar, bar.params)
            return bar
        }
    }
}
