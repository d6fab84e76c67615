/*
 * Tip dialog warning that a plan's resolution does not match the device. Static resolutionMode
 * selects the wording: 0 gives the save wording, and any other value gives the run wording. Each
 * message colours its quoted phrase red. Both buttons get a ResolutionTipClickListener, with index
 * 0 on cancel and 1 on confirm. Static fields such as resolutionMode and onConfirm are shared by
 * every instance, so callers set them before showing.
 */
package gamehelper.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import gamehelper.ui.GameDialogBase;
import gamehelper.util.GameHelperUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ResolutionTipDialog extends GameDialogBase {

    public static Function0<Unit> onConfirm;

    public static int resolutionMode;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ResolutionTipDialog() {
    }

    @Override
    public void bindViews() {
        SpannableString sp;
        GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_resolution_tip_cancel", (View) this.contentView).setOnClickListener(new ResolutionTipClickListener(this, 0));
        GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_resolution_tip_confirm", (View) this.contentView).setOnClickListener(new ResolutionTipClickListener(this, 1));
        // Mode 0 titles the dialog as a plan-save prompt and asks whether to keep saving. Other
        // modes title it as an incompatibility prompt and ask whether to keep running.
        if (resolutionMode == 0) {
            ((TextView) GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_resolution_tip", (View) this.contentView)).setText("方案保存提示");
            sp = new SpannableString("该方案分辨率与“设备不适配”，可能出现点位偏移，是否继续保存？");
            // Span 7 to 14 covers characters 7 through 13: the opening quote, the five-character
            // phrase and the closing quote. A change to the text before or inside the quotes must
            // shift these offsets.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3141")), 7, 14, 17);
        } else {
            ((TextView) GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_resolution_tip", (View) this.contentView)).setText("方案不适配提示");
            sp = new SpannableString("该方案分辨率与“设备不适配”，可能出现点位偏移，是否继续运行？");
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3141")), 7, 14, 17);
        }
        ((TextView) GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_resolution_tip_content", (View) this.contentView)).setText(sp);
    }

    @Override
    public String layoutName() {
        return "gamehelper_simulate_click_resolution_tip_dialog";
    }
}
