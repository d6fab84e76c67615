/*
 * Result callback for a change of the current plan's use status. On success, option 0 becomes
 * status 2 and any other option becomes 3. The status is written both to the presenter through
 * updateUseStatus and to the shared currentPlan model. On failure, a toast reports that the
 * operation did not succeed.
 */
package gamehelper.dialog;

import com.ssy185.sdk.feature.model.GmResponseModel;
import com.ssy185.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import gamehelper.callback.ResultCallback;
import gamehelper.util.GameHelperUtils;

public final class UseStatusCallback implements ResultCallback<GmResponseModel> {

    public final SimulateClickPlanPresenter owner;

    public final int option;

    public UseStatusCallback(SimulateClickPlanPresenter owner, int option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void onSuccess(GmResponseModel o) {
        SimulateClickPlanPresenter simulateClickPlanPresenter = owner;
        // Worked values: option 0 gives status 2, and option 1 gives status 3.
        int i = 3;
        if (option == 0) {
            i = 2;
        }
        simulateClickPlanPresenter.updateUseStatus(i);
        GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel = SimulateClickPlanPresenter.currentPlan;
        // Without a current plan, only the presenter's display is updated.
        if (gmResponseRemoteSimulateClickPlanModel != null) {
            gmResponseRemoteSimulateClickPlanModel.setUseStatus(option == 0 ? 2 : 3);
        }
    }

    @Override
    public void onFailure(Exception e) {
        GameHelperUtils.showToast("操作未成功~", 0, 1);
    }
}
