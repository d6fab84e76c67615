/*
 * Hands the current config's runtime flags and the app's files directory to the speed runtime's
 * init call, and logs the code it returns.
 */
package com.obrevex.speedlib.util;

import android.app.Activity;
import android.util.Log;

import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.bean.SpeedBean;

/**
 * Starts the speed runtime with the current config.
 */
public class SpeedRuntimeStarter {

    public static void start(Activity activity) {
        // The bean is used without a null check, so start needs a loaded config; with none, the
        // field reads below throw.
        SpeedBean bean = AiShouYou.getSpeedBean();
        int result = AiShouYou.aiShouYouInit(activity.getApplicationContext(), activity.getFilesDir().getAbsolutePath(),
                bean.installRunTime, bean.enableMapFile, bean.enableDebug);
        Log.e("GGTAG", "aiShouYouInit = " + result);
    }
}
