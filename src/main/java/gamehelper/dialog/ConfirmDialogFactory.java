/*
 * Confirmation dialog with a title, a message and cancel/confirm buttons, configured through a
 * Builder. A caller gets a builder from Companion.createBuilder, sets texts and callbacks, then
 * calls Builder.show. Builder.show creates the dialog at three quarters width, attaches the
 * builder and shows it. bindViews copies the builder's texts and colours into the layout and wires
 * both buttons to ConfirmDialogClickListener. The static pendingBuilder is shared by all
 * instances.
 */
package gamehelper.dialog;

import android.app.FragmentManager;
import android.widget.TextView;

import gamehelper.ui.GameDialogBase;
import gamehelper.util.GameHelperUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConfirmDialogFactory extends GameDialogBase {

    public static final Companion Companion = new Companion(null);

    /**
     * The latest builder from createBuilder. A dialog not opened through Builder.show() takes it.
     */
    public static Builder pendingBuilder = new Builder();

    /**
     * Builder.show overwrites this value right after construction. Otherwise, the dialog keeps
     * whatever pendingBuilder held when it was created.
     */
    public Builder builder = pendingBuilder;

    public static final class Builder {
        public FragmentManager fragmentManager;

        public Function0<Unit> onCancel;

        public Function0<Unit> onConfirm;

        /**
         * Defaults shown if the caller never sets them: the title reads "Friendly reminder", and
         * the buttons read "Cancel" and "OK".
         */
        public String title = "温馨提示";

        public String content = "";

        public String cancelText = "取消";

        /**
         * -1 means "leave the layout's colour", and bindViews skips setTextColor for it. The same
         * rule applies to confirmColor.
         */
        public int cancelColor = -1;

        public String confirmText = "确定";

        public int confirmColor = -1;

        public final Builder setOnCancel(Function0<Unit> callback) {
            this.onCancel = callback;
            return this;
        }

        public final Builder setOnConfirm(Function0<Unit> callback) {
            this.onConfirm = callback;
            return this;
        }

        public final Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public final Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public final Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * Does not touch pendingBuilder, so only the returned dialog is tied to this builder. The
         * tag passed to show is null.
         */
        public final ConfirmDialogFactory show() {
            ConfirmDialogFactory confirmDialogFactory = new ConfirmDialogFactory();
            confirmDialogFactory.widthRatio = 0.75d;
            confirmDialogFactory.builder = this;
            confirmDialogFactory.show(fragmentManager, null);
            return confirmDialogFactory;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only builders made here replace pendingBuilder.
         */
        public final Builder createBuilder(FragmentManager fragmentManager) {
            Builder builder = new Builder();
            // The builder is stored before its manager is set. Both refer to the same object, so
            // pendingBuilder still ends up with the manager.
            ConfirmDialogFactory.pendingBuilder = builder;
            builder.fragmentManager = fragmentManager;
            return builder;
        }
    }

    @Override
    public String layoutName() {
        return "gamehelper_tip_dialog";
    }

    @Override
    public void bindViews() {
        // Views are looked up by id name and cast to TextView, so the layout must define "cancel",
        // "confirm", "content" and "tip" as text views.
        TextView cancelView = (TextView) GameHelperUtils.INSTANCE.findView("cancel", this.contentView);
        TextView confirmView = (TextView) GameHelperUtils.INSTANCE.findView("confirm", this.contentView);
        Builder builder = this.builder;
        ((TextView) GameHelperUtils.INSTANCE.findView("content", this.contentView)).setText(builder.content);
        ((TextView) GameHelperUtils.INSTANCE.findView("tip", this.contentView)).setText(builder.title);
        cancelView.setText(builder.cancelText);
        confirmView.setText(builder.confirmText);
        if (builder.cancelColor != -1) {
            cancelView.setTextColor(builder.cancelColor);
        }
        if (builder.confirmColor != -1) {
            confirmView.setTextColor(builder.confirmColor);
        }
        cancelView.setOnClickListener(new ConfirmDialogClickListener(this, 0));
        confirmView.setOnClickListener(new ConfirmDialogClickListener(this, 1));
    }
}
