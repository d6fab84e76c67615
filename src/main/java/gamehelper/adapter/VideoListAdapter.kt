/*
 * Binds video models into recycled rows. Each getView sets the name, clears the thumbnail, tags
 * the image view with the path, and submits thumbnail work to the shared executor. The bitmap is
 * posted back to the main thread and applied only if the view still carries that path.
 */
package gamehelper.adapter

import android.content.Context
import android.media.ThumbnailUtils
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ssy185.sdk.feature.model.GmVideoModel
import gamehelper.util.GameHelperUtils
import java.util.concurrent.ExecutorService

/**
 * The rows of the recorded videos: the name, and a thumbnail made on the executor.
 */
class VideoListAdapter(
    context: Context,
    private val layoutId: Int,
    models: List<GmVideoModel>,
    private val executor: ExecutorService
) : ArrayAdapter<GmVideoModel>(context, layoutId, models) {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rows are reused when the list passes a convertView, which is why the old image is
        // cleared and the tag checked later.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        val model = getItem(position)!!
        GameHelperUtils.findView<TextView>(view, "gamehelper_item_record_video_name").text = model.name
        val thumbView = GameHelperUtils.findView<ImageView>(view, "gamehelper_item_record_video_thumb")
        thumbView.setImageDrawable(null)
        thumbView.tag = model.path
        executor.submit {
            @Suppress("DEPRECATION")
            val bitmap = ThumbnailUtils.createVideoThumbnail(model.path, MediaStore.Images.Thumbnails.MINI_KIND)
            // A file that yields no thumbnail leaves the row's image empty.
            if (bitmap != null) {
                mainHandler.post {
                    // A recycled row may now show another video, so a tag mismatch drops this
                    // stale bitmap.
                    if (thumbView.tag == model.path) {
                        thumbView.setImageBitmap(bitmap)
                    }
                }
            }
        }
        return view
    }
}
