/*
 * A (View) -> Unit callback that ignores its argument, detaches the stored view from its parent
 * and does nothing when the view has no parent.
 */
package app.floatview.anim

import android.view.View
import android.view.ViewGroup
import com.ssy185.sdk.feature.floatview.GmSimulateClickRecordFloatBar

class RemoveViewFromParent(private val floatBar: GmSimulateClickRecordFloatBar, private val view: View) : (View) -> Unit {
    override fun invoke(it: View): Unit {
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }
}
