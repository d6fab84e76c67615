package gamehelper.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import gamehelper.dialog.BaseDialogFragment;

/**
 * The dialog base of this version: BaseDialogFragment with the layout named by layoutName() and
 * the views bound in bindViews().
 */
public abstract class GameDialogBase extends BaseDialogFragment<GameDialogBase> {

    public View contentView;

    /**
     * The window's width as a part of the screen's width. 0 keeps BaseDialogFragment's MATCH_PARENT.
     */
    public double widthRatio;

    public abstract String layoutName();

    public abstract void bindViews();

    @Override
    public String getLayoutName() {
        return layoutName();
    }

    @Override
    public void onContentViewCreated(View contentView) {
        // Stored before bindViews() runs, so subclasses can look their views up under it there.
        this.contentView = contentView;
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        // Negative ratios are skipped as well as 0, and so is a fragment with no dialog or no
        // window.
        if (widthRatio > 0 && window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The cast truncates: 1080 pixels at 0.75 gives 810, and 1001 at 0.5 gives 500.
            attributes.width = (int) (getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setAttributes(attributes);
        }
    }
}
