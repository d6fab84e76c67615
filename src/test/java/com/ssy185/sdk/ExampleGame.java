/*
 * Plays a minimal game Activity that initialises the SDK and asks for the floating panel with a
 * delay, then prints what happened instead of asserting anything. It waits until the SDK has
 * logged its network result under the GGTAG tag, then advances 3.5 seconds so the delayed panel
 * can appear. It then prints the config received, the SpeedBean in use, whether the runtime start
 * was logged and whether the latest dialog is showing.
 */
package com.ssy185.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.bean.SpeedBean;
import com.torsatro.gamesdk.channel.OnlineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The example game: a game that carries the SDK, played by Robolectric. Start it as the README says,
 * with the backend stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class Game extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AiShouYou.init(this, new OnlineConfig());
            AiShouYou.showFloatingViewDelay(this);
        }
    }

    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(Game.class).setup();
        Looping.until(() -> netResult() != null);
        // 3500 ms matches the panel delay measured in SpeedSdkTest, where the panel is absent at
        // 3400 ms and showing by 3500 ms.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        SpeedBean bean = AiShouYou.getSpeedBean();
        Dialog panel = ShadowDialog.getLatestDialog();
        System.out.println("game: config from the server: " + netResult());
        System.out.println("game: config in use: speed=" + bean.speed + " script=" + bean.script
                + " installRunTime=" + bean.installRunTime + " enableMapFile=" + bean.enableMapFile
                + " enableDebug=" + bean.enableDebug);
        System.out.println("game: speed runtime started: " + Looping.logged("aiShouYouInit = 0"));
        System.out.println("game: floating speed panel showing: " + (panel != null && panel.isShowing()));
    }

    /**
     * Returns the text after the first "netResult = " entry, or null while none has been logged.
     */
    private static String netResult() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GGTAG")) {
            if (item.msg.startsWith("netResult = ")) {
                return item.msg.substring("netResult = ".length());
            }
        }
        return null;
    }
}
