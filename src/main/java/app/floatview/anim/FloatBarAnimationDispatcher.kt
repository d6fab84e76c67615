/*
 * Routes ValueAnimator updates to one of four targets picked by the constructor used. For the
 * three float bar types it moves the bar's window horizontally. For a lambda it passes on the
 * animation progress. Each constructor stores a kind tag together with its target, and
 * onAnimationUpdate casts the target back by that tag on every frame.
 */
package app.floatview.anim

import android.animation.ValueAnimator
import android.view.WindowManager
import com.ssy185.sdk.feature.floatview.GmFloatBar
import com.ssy185.sdk.feature.floatview.GmRecordFloatBar
import com.ssy185.sdk.feature.floatview.GmSimulateClickRecordFloatBar

class FloatBarAnimationDispatcher : ValueAnimator.AnimatorUpdateListener {
    /**
     * Tag set only by the constructors: 0, 1 and 2 for the float bar types and 3 for the lambda;
     * the update branch relies on it to pick the cast.
     */
    private val kind: Int
    private val target: Any

    constructor(call: (Float) -> Unit) {
        this.kind = 3
        this.target = call
    }

    constructor(floatBar: GmFloatBar) {
        this.kind = 0
        this.target = floatBar
    }

    constructor(floatBar: GmRecordFloatBar) {
        this.kind = 1
        this.target = floatBar
    }

    constructor(floatBar: GmSimulateClickRecordFloatBar) {
        this.kind = 2
        this.target = floatBar
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            0 -> {
                val floatBar = target as GmFloatBar
                // The animator must produce Float values, which are truncated to whole pixels, so
                // 120.7f becomes x = 120.
                val x = (valueAnimator.animatedValue as Float).toInt()
                val params = floatBar.params
                params.x = x
                val windowManager: WindowManager = floatBar.windowManager
                // Editing params.x alone does not move the window; updateViewLayout hands the
                // changed layout to the window manager.
                windowManager.updateViewLayout(floatBar, params)
            }
            1 -> {
                val floatBar = target as GmRecordFloatBar
                val x = (valueAnimator.animatedValue as Float).toInt()
                val params = floatBar.params
                params.x = x
                val windowManager: WindowManager = floatBar.windowManager
                windowManager.updateViewLayout(floatBar, params)
            }
            2 -> {
                val floatBar = target as GmSimulateClickRecordFloatBar
                val x = (valueAnimator.animatedValue as Float).toInt()
                val params = floatBar.params
                params.x = x
                val windowManager: WindowManager = floatBar.windowManager
                windowManager.updateViewLayout(floatBar, params)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val call = target as (Float) -> Unit
                // Unlike the bar branches, the lambda receives animatedFraction, which runs from 0
                // to 1 over the animation, rather than the animated value.
                call(valueAnimator.animatedFraction)
            }
        }
    }
}
