/*
 * Small view and resource helpers that resolve views and layouts from their string names through
 * Resources.getIdentifier against the app's package. A click wrapper and a toast on the
 * application context sit alongside them.
 */
package gamehelper.util

import android.view.View
import android.webkit.WebView
import android.widget.Toast
import gamehelper.layout.LayoutResolver
import java.lang.ref.WeakReference

object GameHelperUtils {

    @JvmField
    var cacheWebView: WeakReference<WebView>? = null

    fun getLayoutView(): LayoutResolver = LayoutResolver.from(ActivityHolder.currentActivity())

    /**
     * When no view is found, requireNotNull throws IllegalArgumentException with the name in its
     * message, so callers never get null back.
     */
    fun findView(name: String, root: View): View =
        requireNotNull(root.findViewById(root.resources.getIdentifier(name, "id", root.context.packageName))) { "no view $name" }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(root: View, name: String): T = findView(name, root) as T

    /**
     * Uses the Application's resources, so it works without an activity. getIdentifier returns 0
     * for an unknown layout name.
     */
    fun getLayoutId(name: String): Int {
        val context = ActivityHolder.appContext()
        return context.resources.getIdentifier(name, "layout", context.packageName)
    }

    fun setClickAction(view: View, action: (View) -> Any?) {
        view.setOnClickListener { action.invoke(it) }
    }

    /**
     * mask is the default-argument mask of the callers' form; the text is always given.
     */
    @JvmStatic
    fun showToast(text: String, duration: Int, mask: Int) {
        Toast.makeText(ActivityHolder.appContext(), text, duration).show()
    }
}
