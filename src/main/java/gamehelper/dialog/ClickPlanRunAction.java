package gamehelper.dialog;

import android.view.View;

import com.ssy185.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import gamehelper.internal.LambdaBase;
import gamehelper.internal.NullChecks;
import gamehelper.lang.UnitValue;
import gamehelper.functions.OneArgAction;

public final class ClickPlanRunAction extends LambdaBase implements OneArgAction {

    public final SimulateClickPlanPresenter owner;

    public ClickPlanRunAction(SimulateClickPlanPresenter simulateClickPlanPresenter) {
        super(1);
        this.owner = simulateClickPlanPresenter;
    }

    @Override
    public Object invoke(Object obj) {
        View it = (View) obj;
        NullChecks.checkNotNullParameter(it, "it");
        SimulateClickPlanPresenter simulateClickPlanPresenter = owner;
        GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel = SimulateClickPlanPresenter.currentPlan;
        SimulateClickPlanPresenter.changeUseStatus(simulateClickPlanPresenter, gmResponseRemoteSimulateClickPlanModel != null ? gmResponseRemoteSimulateClickPlanModel.getUseStatus() : 0, 1);
        return UnitValue.INSTANCE;
    }
}
