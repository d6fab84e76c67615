/*
 * Passes the activity and plan to playPlant on the PlantPlayManager instance from get(), adding
 * nothing of its own.
 */
package gamehelper.launcher;

import android.app.Activity;

import com.obrevex.gamescript.manager.PlantPlayManager;

import gamehelper.plan.ClickPlan;

public final class NormalClickLauncher {

    private NormalClickLauncher() {
    }

    public static void launch(Activity activity, ClickPlan clickPlan) {
        PlantPlayManager.get().playPlant(activity, clickPlan);
    }
}
