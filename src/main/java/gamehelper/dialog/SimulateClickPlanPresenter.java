/*
 * Binds the plan detail view, loads the cover on its own thread, and connects the cover, keep and
 * run views to their actions. changeUseStatus sends a new status at once, or first asks through
 * ResolutionTipDialog when the plan's recorded size differs from this screen. sendUseStatus builds
 * the request from the host config's parameters plus id, useStatus and option. It passes the reply
 * to UseStatusCallback: code 0 is success, and any other code, parse error or failed request is
 * failure.
 */
package gamehelper.dialog;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.api.InitConfigCallback;
import com.obrevex.speedlib.util.HttpUtil;
import com.ssy185.sdk.feature.model.GmResponseModel;
import com.ssy185.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import gamehelper.ui.GameDialogBase;
import gamehelper.util.GameHelperUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The detail screen of a plan from the server: its cover, and keep (status 2) or run (status 3).
 */
public final class SimulateClickPlanPresenter extends GameDialogBase {

    /**
     * Set by whoever opens the screen, before it is shown.
     */
    public static GmResponseRemoteSimulateClickPlanModel currentPlan;

    public Bitmap coverBitmap;

    private TextView keepView;

    private TextView runView;

    @Override
    public String layoutName() {
        return "gamehelper_simulate_click_plan_detail";
    }

    @Override
    public void bindViews() {
        View coverView = GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_plan_cover", this.contentView);
        keepView = (TextView) GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_plan_keep", this.contentView);
        runView = (TextView) GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_plan_run", this.contentView);
        // The cover loads on its own thread, so binding does not wait for it.
        new Thread(new CoverLoadTask(this, (ImageView) coverView, 0)).start();
        GameHelperUtils.INSTANCE.setClickAction(coverView, new GalleryPreviewAction(this));
        GameHelperUtils.INSTANCE.setClickAction(keepView, new ClickPlanKeepAction(this));
        GameHelperUtils.INSTANCE.setClickAction(runView, new ClickPlanRunAction(this));
        // With no current plan, status 0 shows both buttons with their action labels.
        updateUseStatus(currentPlan != null ? currentPlan.getUseStatus() : 0);
    }

    public void updateUseStatus(int status) {
        // Status 2 marks the plan as kept and 3 as running; any other value, such as 0, shows the
        // action labels.
        keepView.setText(status == 2 ? "已保存" : "保存方案");
        runView.setText(status == 3 ? "使用中" : "运行方案");
    }

    /**
     * Option 0 keeps the plan, any other runs it. A plan recorded on a screen of another size asks
     * first through ResolutionTipDialog.
     */
    public static void changeUseStatus(final SimulateClickPlanPresenter presenter, final int useStatus, final int option) {
        Function0<Unit> request = new Function0<Unit>() {

            @Override
            public Unit invoke() {
                sendUseStatus(presenter, useStatus, option);
                return Unit.INSTANCE;
            }
        };
        // Compared in raw pixels: a plan recorded at 1080x2340 shown on a 1080x2400 screen differs
        // in height, so the tip is shown first.
        DisplayMetrics metrics = presenter.getResources().getDisplayMetrics();
        if (currentPlan != null && (currentPlan.width != metrics.widthPixels || currentPlan.height != metrics.heightPixels)) {
            // The option and the deferred request are passed through static fields, so only one
            // tip can be pending at a time; its confirm button runs request.
            ResolutionTipDialog.resolutionMode = option;
            ResolutionTipDialog.onConfirm = request;
            new ResolutionTipDialog().show(presenter.getFragmentManager(), "gm_resolution_tip");
        } else {
            // A matching size, or no current plan, sends the request at once.
            request.invoke();
        }
    }

    private static void sendUseStatus(final SimulateClickPlanPresenter presenter, int useStatus, final int option) {
        InitConfigCallback config = AiShouYou.getInitConfigCallback();
        // Copied, so adding id, useStatus and option leaves the config's own map unchanged.
        Map<String, String> params = new HashMap<>(config.getParams());
        // Without a current plan, the id sent is 0.
        params.put("id", String.valueOf(currentPlan != null ? currentPlan.id : 0));
        params.put("useStatus", String.valueOf(useStatus));
        params.put("option", String.valueOf(option));
        // The path is appended to the configured URL with no separator added.
        HttpUtil.getAsync(config.getConfigUrl() + "simulate_click/use_status" + HttpUtil.buildQuery(params), new HttpUtil.Callback() {

            @Override
            public void onResult(String body) {
                UseStatusCallback callback = new UseStatusCallback(presenter, option);
                try {
                    // A null body from a failed request makes the JSONObject constructor throw,
                    // and the catch reports that as a failure.
                    GmResponseModel model = new GmResponseModel(new JSONObject(body));
                    if (model.code == 0) {
                        callback.onSuccess(model);
                        return;
                    }
                    callback.onFailure(new IllegalStateException(model.msg));
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
