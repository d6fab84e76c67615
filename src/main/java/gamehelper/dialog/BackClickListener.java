/*
 * Dismisses the dialog fragment it was built with when the view it is set on is clicked.
 */
package gamehelper.dialog;

import android.app.DialogFragment;
import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final DialogFragment dialog;

    public BackClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
