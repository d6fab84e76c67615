/*
 * Shows the recorded videos as a full-screen, transparent dialog with the system bars hidden.
 * onCreateView inflates the layout by name, pushes the title bar below the status bar, wires one
 * adapter to the list and its click handlers, and queues the list load on a single worker thread.
 * onStart sizes the window and hides the bars, and onDestroy stops the worker. The same adapter,
 * empty view and list view go to both the long-click listener and the load task.
 */
package gamehelper.dialog

import android.app.DialogFragment
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import com.ssy185.sdk.feature.model.GmVideoModel
import gamehelper.adapter.VideoListAdapter
import gamehelper.display.DisplayUtil
import gamehelper.layout.LayoutResolver
import gamehelper.util.GameHelperUtils
import gamehelper.task.RecordListLoadTask
import gamehelper.util.ActivityHolder
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RecordVideoDialogFragment : DialogFragment() {
    private var rootView: View? = null
    /**
     * A single worker thread, so the list load and any work the adapter submits run one at a time
     * in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // Cache directory of the recorded videos
    val recordDirPath: String by lazy {
        // Computed on first access from the application context's external cache directory.
        File(ActivityHolder.appContext().externalCacheDir, "record").absolutePath
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onActivityCreated sets the dialog's
        // content view, so this call has to come first.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the layout cannot be resolved, rootView stays null, all setup below is skipped and
        // the dialog has no content view.
        rootView = LayoutResolver.from(activity)?.resolve("gamehelper_float_video_record_list")
        rootView?.let { rootView ->
            GameHelperUtils.findView<LinearLayout>(rootView, "float_video_record_list_back")
                .setOnClickListener(BackClickListener(this))
            val emptyView = GameHelperUtils.findView<LinearLayout>(rootView, "float_video_record_list_empty")
            val listView = GameHelperUtils.findView<ListView>(rootView, "float_video_record_lv")
            val barLayout = GameHelperUtils.findView<FrameLayout>(rootView, "float_video_record_list_bar_fl")
            val linearLayoutParams = barLayout.layoutParams as LinearLayout.LayoutParams
            val barContext = barLayout.context
            // Shifts the bar down by the status bar height so its content starts below the area
            // where the status bar would be.
            linearLayoutParams.topMargin = DisplayUtil.getStatusBarHeight(barContext)
            barLayout.layoutParams = linearLayoutParams
            val models = ArrayList<GmVideoModel>()
            val adapter = VideoListAdapter(
                activity, GameHelperUtils.getLayoutId("gamehelper_item_record_video"), models, executor
            )
            listView.onItemLongClickListener = VideoItemLongClickListener(adapter, emptyView, listView)
            listView.onItemClickListener = VideoItemClickListener(this)
            listView.adapter = adapter
            // The list starts empty; RecordListLoadTask runs on the worker thread with the same
            // views and adapter.
            executor.submit(RecordListLoadTask(this, emptyView, listView, adapter))
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown refuses new tasks but lets a queued or running load finish.
        executor.shutdown()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                val dialogWindowAttributes = dialogWindow.attributes
                dialogWindowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                dialogWindowAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                dialogWindowAttributes.dimAmount = 0.5F
                // The size is set both through setLayout and by reassigning the attributes, and
                // the transparent background leaves only the layout's own drawing over the 0.5
                // dim.
                dialogWindow.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                dialogWindow.attributes = dialogWindowAttributes
                dialogWindow.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            }
        }
        val size = Point()
        val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val display = windowManager?.defaultDisplay
        display?.getSize(size)
        // API 30 and above hide the bars through WindowInsetsController and let a swipe bring them
        // back briefly; older versions use the systemUiVisibility flags for the same sticky
        // immersive mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = dialog.window?.decorView?.windowInsetsController
            insetsController?.let {
                insetsController.hide(WindowInsets.Type.statusBars())
                insetsController.hide(WindowInsets.Type.navigationBars())
                insetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            dialog.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
