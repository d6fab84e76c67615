/*
 * The video comes from the static model field, which the opener sets before showing; a null model
 * gives a null path. A finger-up anywhere on the video dismisses the dialog. onStart stretches the
 * window to full screen on a black background.
 */
package gamehelper.dialog

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.VideoView
import com.ssy185.sdk.feature.model.GmVideoModel

/**
 * Plays a recorded video full screen from the start. Back or a tap closes it.
 */
class GmRecordVideoPlayDialogFragment : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The title feature must be requested before the dialog's content is set, which happens in
        // the superclass call, so this line comes first.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val videoView = VideoView(activity)
        videoView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                dismissAllowingStateLoss()
            }
            true
        }
        videoView.setVideoPath(model?.path)
        videoView.start()
        return videoView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Done in onStart, when the dialog's window exists, so the full-screen size overrides
            // the default dialog size.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
    }

    companion object {
        var model: GmVideoModel? = null
    }
}
