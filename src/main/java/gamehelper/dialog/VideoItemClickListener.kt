/*
 * Opens the player for the tapped video by storing its model in GmRecordVideoPlayDialogFragment's
 * companion field and then showing a new instance. The check uses ActivityHolder's current
 * activity, while the dialog is shown on the fragment manager of recordDialog's own activity.
 */
package gamehelper.dialog

import android.widget.AdapterView
import android.view.View
import com.ssy185.sdk.feature.model.GmVideoModel
import gamehelper.util.ActivityHolder

class VideoItemClickListener(private val recordDialog: RecordVideoDialogFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val model = parent.getItemAtPosition(position) as GmVideoModel
        val activity = ActivityHolder.currentActivity()
        if (activity != null && activity.fragmentManager != null) {
            GmRecordVideoPlayDialogFragment.model = model
            GmRecordVideoPlayDialogFragment().show(
                recordDialog.activity.fragmentManager,
                "GmRecordVideoPlayDialogFragment"
            )
        }
    }
}
