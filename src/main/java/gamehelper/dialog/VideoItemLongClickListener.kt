/*
 * On a long press, asks for confirmation before a video is deleted, using a confirm dialog built
 * on the current activity's fragment manager. The deletion itself is left to
 * VideoDeleteConfirmListener, which receives the model together with the adapter, empty view, list
 * view and activity.
 */
package gamehelper.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.ssy185.sdk.feature.model.GmVideoModel
import gamehelper.adapter.VideoListAdapter
import gamehelper.util.ActivityHolder

class VideoItemLongClickListener(
    private val adapter: VideoListAdapter,
    private val emptyView: LinearLayout,
    private val listView: ListView
) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>, view: View?, position: Int, id: Long): Boolean {
        val model = parent.getItemAtPosition(position) as GmVideoModel
        val activity = ActivityHolder.currentActivity()
        if (activity != null) {
            activity.fragmentManager?.let {
                val confirmDialog =
                    ConfirmDialogFactory.Companion(null).createBuilder(it)
                confirmDialog.setContent("确定删除视频?")
                confirmDialog.setOnConfirm(
                    VideoDeleteConfirmListener(model, adapter, emptyView, listView, activity)
                )
                confirmDialog.show()
            }
        }
        // Returning true consumes the long press, so no item click is delivered after it, even
        // when no dialog was shown.
        return true
    }
}
