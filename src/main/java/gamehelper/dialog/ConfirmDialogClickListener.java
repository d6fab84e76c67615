package gamehelper.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
* ConfirmDialogFactory 点击监听
*/
public final class ConfirmDialogClickListener implements android.view.View.OnClickListener {

    /**
     * The builder fields are read on each click, so a callback changed after binding still takes
     * effect.
     */
    public final ConfirmDialogFactory factory;

    public final int index;

    public ConfirmDialogClickListener(ConfirmDialogFactory confirmDialogFactory, int i) {
        this.index = i;
        this.factory = confirmDialogFactory;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Index 0 is the cancel button. Any other index is treated as confirm. In both cases the
        // callback runs before the dialog is dismissed.
        switch (index) {
            case 0: {
                Function0<Unit> onCancel = factory.builder.onCancel;
                if (onCancel != null) {
                    onCancel.invoke();
                }
                // Allowing state loss keeps a click that arrives after the activity saved its
                // state from throwing.
                factory.dismissAllowingStateLoss();
                return;
            }
            default: {
                Function0<Unit> onConfirm = factory.builder.onConfirm;
                if (onConfirm != null) {
                    onConfirm.invoke();
                }
                factory.dismissAllowingStateLoss();
                return;
            }
        }
    }
}
