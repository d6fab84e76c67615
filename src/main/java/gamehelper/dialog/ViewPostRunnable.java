/*
 * Task posted to a view's queue, with index selecting the action. Index 0 sets the view's height
 * to 0.6175 of its measured width, which needs a finished layout pass. Any other index casts the
 * view to GLSurfaceView and resumes it, so the view must be a GLSurfaceView in that case.
 */
package gamehelper.dialog;

import android.opengl.GLSurfaceView;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPostRunnable implements Runnable {

    public final int index;

    public final View view;

    public ViewPostRunnable(View view, int i) {
        this.index = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                final View $this_apply = view;
                Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
                android.view.ViewGroup.LayoutParams layoutParams = $this_apply.getLayoutParams();
                // Truncates toward zero: a width of 800 gives 494, and a width of 0 before
                // measuring gives a height of 0.
                layoutParams.height = (int) (((double) $this_apply.getMeasuredWidth()) * 0.6175d);
                $this_apply.setLayoutParams(layoutParams);
                return;
            default:
                View $view = view;
                Intrinsics.checkNotNullParameter($view, "$view");
                ((GLSurfaceView) $view).onResume();
                return;
        }
    }
}
