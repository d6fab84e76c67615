/*
 * Click handler that asks the presenter to change the shared current plan's use status with option
 * 0. It passes the plan's present status, or 0 when no plan is set. ClickPlanRunAction does the
 * same with option 1.
 */
package gamehelper.dialog;

import android.view.View;

import com.ssy185.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClickPlanKeepAction extends Lambda<Object> implements Function1<Object, Object> {

    public final SimulateClickPlanPresenter owner;

    public ClickPlanKeepAction(SimulateClickPlanPresenter simulateClickPlanPresenter) {
        super(1);
        this.owner = simulateClickPlanPresenter;
    }

    @Override
    public Object invoke(Object obj) {
        View it = (View) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        SimulateClickPlanPresenter simulateClickPlanPresenter = owner;
        // currentPlan is static, so every presenter and action sees the same selected plan.
        GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel = SimulateClickPlanPresenter.currentPlan;
        SimulateClickPlanPresenter.changeUseStatus(simulateClickPlanPresenter, gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getUseStatus() : 0, 0);
        return Unit.INSTANCE;
    }
}
