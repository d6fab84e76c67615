/*
 * Runs as a no-argument action that deletes the video file, then its adapter row, and switches to
 * the empty view when the last row is gone.
 */
package gamehelper.dialog

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.ssy185.sdk.feature.model.GmVideoModel
import gamehelper.adapter.VideoListAdapter
import java.io.File

/**
 * Deletes the confirmed video, and its row once the file is gone.
 */
class VideoDeleteConfirmListener(
    private val model: GmVideoModel,
    private val adapter: VideoListAdapter,
    private val emptyView: LinearLayout,
    private val listView: ListView,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        val file = File(model.path)
        // A file that is already gone counts as deleted, so its row is removed too. Only a file
        // that still exists after a failed delete keeps its row and gets a toast.
        if (file.delete() || !file.exists()) {
            adapter.remove(model)
            if (adapter.count == 0) {
                emptyView.visibility = View.VISIBLE
                listView.visibility = View.GONE
            }
        } else {
            Toast.makeText(activity, "视频删除失败", Toast.LENGTH_SHORT).show()
        }
    }
}
