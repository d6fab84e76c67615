/*
 * Handles both buttons of ResolutionTipDialog by index. Index 0 only closes the dialog. Any other
 * index first runs the static onConfirm action, if one is set, then closes.
 */
package gamehelper.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
* ResolutionTipDialog 点击监听
*/
public final class ResolutionTipClickListener implements android.view.View.OnClickListener {

    public final ResolutionTipDialog dialog;

    public final int index;

    public ResolutionTipClickListener(ResolutionTipDialog resolutionTipDialog, int i) {
        this.index = i;
        this.dialog = resolutionTipDialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (index != 0) {
            Function0<Unit> onConfirm = ResolutionTipDialog.onConfirm;
            if (onConfirm != null) {
                onConfirm.invoke();
            }
        }
        dialog.dismissAllowingStateLoss();
    }
}
