/*
 * Loads the current plan's cover in two runs selected by taskType. Type 0 downloads and decodes
 * the bitmap off the main thread, stores it on the presenter and posts a type 1 task to the main
 * looper. Type 1 then puts the stored bitmap into the ImageView, so host.coverBitmap is what links
 * the two runs.
 */
package gamehelper.dialog

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class CoverLoadTask(
    private val host: SimulateClickPlanPresenter,
    private val coverView: ImageView,
    private val taskType: Int
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                try {
                    // A null or malformed cover makes this throw, and the catch below absorbs it,
                    // so no image is set.
                    val url = URL(SimulateClickPlanPresenter.currentPlan?.cover)
                    val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                    connection.connectTimeout = 2000 //超时时间
                    connection.readTimeout = 2000
                    connection.requestMethod = "GET"
                    connection.connect()
                    try {
                        val inputStream: InputStream = connection.inputStream
                        // decodeStream returns null for unreadable data, and the type 1 run then
                        // leaves the view unchanged.
                        host.coverBitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    } finally {
                        connection.disconnect()
                    }
                    // Views may only be touched on the main thread, which is why the image is set
                    // in a reposted task.
                    Handler(Looper.getMainLooper()).post(CoverLoadTask(host, coverView, 1))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                val bitmap = host.coverBitmap
                if (bitmap != null) {
                    coverView.setImageBitmap(bitmap)
                }
            }
        }
    }
}
