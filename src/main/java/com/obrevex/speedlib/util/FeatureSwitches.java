package com.obrevex.speedlib.util;

import com.obrevex.speedlib.bean.SpeedBean;

/**
 * The feature switches of the config. A null bean (no config yet) turns everything off.
 */
public class FeatureSwitches {

    /**
     * These checks are null-safe, so they can be called before any config has been read.
     */
    public static boolean isSpeedEnabled(SpeedBean speedBean) {
        return speedBean != null && speedBean.speed;
    }

    public static boolean isScriptEnabled(SpeedBean speedBean) {
        return speedBean != null && speedBean.script;
    }

    public static boolean isInstallRunTime(SpeedBean speedBean) {
        return speedBean != null && speedBean.installRunTime;
    }
}
