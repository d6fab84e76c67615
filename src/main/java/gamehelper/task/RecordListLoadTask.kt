/*
 * Scans the directory on the calling thread and posts the view updates to the main looper, so it
 * can run on a worker thread.
 */
package gamehelper.task

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.ssy185.sdk.feature.model.GmVideoModel
import gamehelper.adapter.VideoListAdapter
import gamehelper.dialog.RecordVideoDialogFragment
import java.io.File

/**
 * Lists the recorded videos, newest first, and shows either the list or the empty view.
 */
class RecordListLoadTask(
    private val dialog: RecordVideoDialogFragment,
    private val emptyView: LinearLayout,
    private val listView: ListView,
    private val adapter: VideoListAdapter
) : Runnable {
    override fun run() {
        // listFiles gives null for a missing or unreadable directory, and orEmpty turns that into
        // an empty list, which shows the empty view. Subdirectories are skipped.
        val files = File(dialog.recordDirPath).listFiles().orEmpty().filter { it.isFile }
        val models = files.sortedByDescending { it.lastModified() }.map { GmVideoModel(it.absolutePath, it.name) }
        Handler(Looper.getMainLooper()).post {
            // Rows are added to whatever the adapter already holds.
            adapter.addAll(models)
            emptyView.visibility = if (models.isEmpty()) View.VISIBLE else View.GONE
            listView.visibility = if (models.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
