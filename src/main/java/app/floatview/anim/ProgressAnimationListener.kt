/*
 * Turns each Float animated value into a whole percent of duration for the float bar's progress
 * bar; with duration 3000, a value of 1500f gives 50.
 */
package app.floatview.anim

import android.animation.ValueAnimator
import com.ssy185.sdk.feature.floatview.GmSimulateClickRecordFloatBar

class ProgressAnimationListener(private val duration: Long, private val floatBar: GmSimulateClickRecordFloatBar) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val percent: Int = ((valueAnimator.animatedValue as Float) / duration * 100).toInt()
        floatBar.progressbar.progress = percent
    }
}
