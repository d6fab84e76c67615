/*
 * Click handler that opens GalleryPreviewDialog for the presenter's cover bitmap, using the tag
 * "gm_gallery_preview". The bitmap is handed over through the static weak reference
 * GalleryPreviewDialog.bitmapRef, set just before show. If the bitmap is collected before the
 * dialog reads it, the reference yields null.
 */
package gamehelper.dialog;

import android.graphics.Bitmap;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GalleryPreviewAction extends Lambda<Object> implements Function1<Object, Object> {

    public final SimulateClickPlanPresenter owner;

    public GalleryPreviewAction(SimulateClickPlanPresenter simulateClickPlanPresenter) {
        super(1);
        this.owner = simulateClickPlanPresenter;
    }

    @Override
    public Object invoke(Object obj) {
        View it = (View) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // Requires the presenter to be attached to an activity; getActivity is dereferenced
        // directly.
        final android.app.FragmentManager fragmentManager = owner.getActivity().getFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getFragmentManager(...)");

        GalleryPreviewDialog.Companion companion = GalleryPreviewDialog.Companion;
        Bitmap bitmap = owner.coverBitmap;
        Objects.requireNonNull(companion);
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // Each click replaces the shared reference, so the last preview opened decides which
        // bitmap is seen.
        GalleryPreviewDialog.bitmapRef = new WeakReference<>(bitmap);
        new GalleryPreviewDialog().show(fragmentManager, "gm_gallery_preview");
        return Unit.INSTANCE;
    }
}
