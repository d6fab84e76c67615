/*
 * Dialog where the user picks how to start the static clickPlan: recording opens
 * GmSimulateClickRecordFloatBar, and normal mode calls NormalClickLauncher.launch. Both choices
 * set confirmed and dismiss before starting, and onDismiss runs onCloseCallback only when a choice
 * was made. The guide area is resized after layout by ViewPostRunnable. It shows a guide WebView
 * that is reused across dialogs through a weak reference in GameHelperUtils.cacheWebView. Static
 * clickPlan and onCloseCallback must be set before the dialog is shown.
 */
package gamehelper.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ssy185.sdk.feature.floatview.GmSimulateClickRecordFloatBar;

import java.lang.ref.WeakReference;

import gamehelper.ui.GameDialogBase;
import gamehelper.launcher.NormalClickLauncher;
import gamehelper.plan.ClickPlan;
import gamehelper.util.GameHelperUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SimulateClickTypeDialog extends GameDialogBase {

    /**
     * Kept so onDismiss can empty it and release the shared WebView.
     */
    public FrameLayout guideContainer;

    /**
     * Stays false when the dialog is closed any other way, so onCloseCallback is skipped.
     */
    public boolean confirmed;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final class ClickTypeRecordAction extends Lambda<Object> implements Function1<Object, Object> {

        public ClickTypeRecordAction() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            View it = (View) obj;
            Intrinsics.checkNotNullParameter(it, "it");
            // confirmed is set before dismissing, because onDismiss reads it.
            SimulateClickTypeDialog.this.confirmed = true;
            SimulateClickTypeDialog.this.dismissAllowingStateLoss();
            GmSimulateClickRecordFloatBar.Companion.show(SimulateClickTypeDialog.this.getActivity(), false, SimulateClickTypeDialog.clickPlan);
            return Unit.INSTANCE;
        }
    }

    private final class ClickTypeNormalAction extends Lambda<Object> implements Function1<Object, Object> {

        public ClickTypeNormalAction() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            View it = (View) obj;
            Intrinsics.checkNotNullParameter(it, "it");
            SimulateClickTypeDialog.this.confirmed = true;
            SimulateClickTypeDialog.this.dismissAllowingStateLoss();
            NormalClickLauncher.launch(SimulateClickTypeDialog.this.getActivity(), SimulateClickTypeDialog.clickPlan);
            return Unit.INSTANCE;
        }
    }

    public SimulateClickTypeDialog() {
    }

    @Override
    public void bindViews() {
        GameHelperUtils.INSTANCE.setClickAction(GameHelperUtils.INSTANCE.findView("gamehelper_simulat_click_type_record", (View) this.contentView), new ClickTypeRecordAction());
        GameHelperUtils.INSTANCE.setClickAction(GameHelperUtils.INSTANCE.findView("gamehelper_simulat_click_type_normal", (View) this.contentView), new ClickTypeNormalAction());

        View guideLayout = GameHelperUtils.INSTANCE.findView("gamehelper_simulat_click_guide_ll", (View) this.contentView);
        // Posted so the view has been measured first. For example, a measured width of 1000 gives
        // a guide height of 617.
        guideLayout.post(new ViewPostRunnable(guideLayout, 0));

        guideContainer = (FrameLayout) GameHelperUtils.INSTANCE.findView("gamehelper_simulat_click_guide_container", (View) this.contentView);
        // Reuse the cached guide WebView while it is still alive
        WebView createWebView = GameHelperUtils.cacheWebView == null || GameHelperUtils.cacheWebView.get() == null || GameHelperUtils.cacheWebView.get() == null ? createWebView(this) : GameHelperUtils.cacheWebView.get();
        Log.d("devuser", ">>>>>>>>>>>>>>>>>>> cacheWebView " + (GameHelperUtils.cacheWebView == null ? null : GameHelperUtils.cacheWebView.get()) + "<cacheWebView>" + createWebView);

        // A reused WebView can still sit in an earlier dialog's container. A view may have only
        // one parent, so addView would throw without this removal.
        ViewParent parent = createWebView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(createWebView);
        }
        guideContainer.addView(createWebView);
    }

    /**
     * Scrollbars are off, and every touch is consumed, so the guide page only plays and cannot be
     * scrolled or tapped. The cache holds it weakly, so it survives only while some view or caller
     * still refers to it.
     */
    public final WebView createWebView(SimulateClickTypeDialog dialog) {
        WebView web = new WebView(dialog.getActivity());
        web.loadUrl("https://cdn.app.example/c/click_preview/record_mode_3.html");
        web.setVerticalScrollBarEnabled(false);
        web.setOnTouchListener(ConsumeTouchListener.INSTANCE);
        GameHelperUtils.cacheWebView = new WeakReference<WebView>(web);
        return web;
    }

    @Override
    public String layoutName() {
        return "gamehelper_simulate_click_type_dialog";
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Function0<Unit> tempCallback;
        super.onDismiss(dialogInterface);
        // onCloseCallback is static, so whichever caller set it last receives the notification.
        if (confirmed && (tempCallback = onCloseCallback) != null) {
            tempCallback.invoke();
        }
        FrameLayout frameLayout = guideContainer;
        if (frameLayout != null) {
            // Detaches the WebView so the next dialog can add the cached instance to its own
            // container.
            frameLayout.removeAllViews();
        }
    }

    public static Function0<Unit> onCloseCallback;

    public static ClickPlan clickPlan;
}
