package BBBBBB;

import com.obrevex.speedlib.bean.SpeedBean;

/**
 * The feature switches of the config. A null bean (no config yet) turns everything off.
 */
public class AAA_2 {

    public static boolean AAA(SpeedBean speedBean) {
        return speedBean != null && speedBean.speed;
    }

    public static boolean aa(SpeedBean speedBean) {
        return speedBean != null && speedBean.script;
    }

    public static boolean AA(SpeedBean speedBean) {
        return speedBean != null && speedBean.installRunTime;
    }
}
