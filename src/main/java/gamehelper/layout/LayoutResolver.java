/*
 * Inflates a layout found by its resource name in the context's own package, with no parent view.
 */
package gamehelper.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public final class LayoutResolver {

    private final Context context;

    private LayoutResolver(Context context) {
        this.context = context;
    }

    public static LayoutResolver from(Context context) {
        // A null context gives a null resolver instead of an exception, so callers must check the
        // result.
        return context == null ? null : new LayoutResolver(context);
    }

    public View resolve(String name) {
        int layoutId = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        // An unknown name gives id 0, and inflating id 0 throws a resource-not-found error.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
