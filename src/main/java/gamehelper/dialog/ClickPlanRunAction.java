/*
 * Click handler that asks the presenter to change the shared current plan's use status with option
 * 1. It passes the plan's present status, or 0 when currentPlan is null. It mirrors
 * ClickPlanKeepAction, which uses option 0.
 */
package gamehelper.dialog;

import android.view.View;

import com.ssy185.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClickPlanRunAction extends Lambda<Object> implements Function1<Object, Object> {

    public final SimulateClickPlanPresenter owner;

    public ClickPlanRunAction(SimulateClickPlanPresenter simulateClickPlanPresenter) {
        super(1);
        this.owner = simulateClickPlanPresenter;
    }

    @Override
    public Object invoke(Object obj) {
        View it = (View) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        SimulateClickPlanPresenter simulateClickPlanPresenter = owner;
        GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel = SimulateClickPlanPresenter.currentPlan;
        // In UseStatusCallback, an option other than 0, such as this 1, maps to use status 3.
        SimulateClickPlanPresenter.changeUseStatus(simulateClickPlanPresenter, gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getUseStatus() : 0, 1);
        return Unit.INSTANCE;
    }
}
