/*
 * Displays a bitmap handed over through the static weak reference, and closes on any tap of its
 * content. The opener sets bitmapRef before showing it. If nothing is set or the bitmap has been
 * collected, the image view keeps its layout's default.
 */
package gamehelper.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import gamehelper.ui.GameDialogBase;
import gamehelper.util.GameHelperUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Shows a plan's cover large. A tap closes it.
 */
public final class GalleryPreviewDialog extends GameDialogBase {

    public static final Companion Companion = new Companion(null);

    /**
     * Weak, so the preview does not keep a large cover in memory after its owner drops it.
     */
    public static WeakReference<Bitmap> bitmapRef;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public String layoutName() {
        return "gamehelper_gallery_preview_dialog";
    }

    @Override
    public void bindViews() {
        ImageView imageView = (ImageView) GameHelperUtils.INSTANCE.findView("gamehelper_gallery_preview_image", this.contentView);
        Bitmap bitmap = bitmapRef != null ? bitmapRef.get() : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        GameHelperUtils.INSTANCE.setClickAction(this.contentView, new Function1<Object, Object>() {

            @Override
            public Object invoke(Object obj) {
                // Allowing state loss lets the tap dismiss even after the activity has saved its
                // state.
                dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }
        });
    }
}
