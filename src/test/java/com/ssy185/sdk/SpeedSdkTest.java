/*
 * Robolectric tests for the speed SDK: config loading, the runtime start, the delayed floating
 * panel with its speed and play controls, and query building. The SDK keeps its state in static
 * fields, so setUp resets the speed bean, speed, playing flag and the private init flag, the last
 * through reflection. tearDown removes the floating panel and clears the config URL property.
 */
package com.ssy185.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.bean.SpeedBean;
import com.obrevex.speedlib.util.HttpUtil;
import com.torsatro.gamesdk.channel.OnlineConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpeedSdkTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AiShouYou.setSpeedBean(null);
        AiShouYou.mSpeed = 1;
        AiShouYou.mIsPlaying = false;
        sdkInited().setBoolean(null, false);
    }

    @After
    public void tearDown() {
        AiShouYou.destroyFloatingView();
        System.clearProperty("gamesdk.config.url");
    }

    @Test
    public void initTakesAssetConfigStartsRuntimeAndShowsPanelAfterDelay() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port nothing listens on, so the
        // config request fails. The SDK then logs netResult = null and falls back to the asset
        // config, which turns speed, script and installRunTime on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("gamesdk.config.url", "http://127.0.0.1:" + closedPort + "/");

        AiShouYou.init(activity, new OnlineConfig());
        Looping.until(() -> Looping.logged("netResult = null"));

        SpeedBean bean = AiShouYou.getSpeedBean();
        assertTrue(bean.speed && bean.script && bean.installRunTime);
        // The runtime start is observed only through its error-level log line.
        assertTrue(Looping.logged("aiShouYouInit = 0"));

        AiShouYou.showFloatingViewDelay(activity);
        // The panel is due 3.5 s after the request: nothing at 3400 ms, and showing after 100 ms
        // more.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());

        AiShouYou.destroyFloatingView();
        assertFalse(panel.isShowing());
    }

    @Test
    public void panelChangesSpeedNeverBelowOneAndSwitchesPlaying() throws Exception {
        AiShouYou.setSpeedBean(bean(true, false));
        AiShouYou.showFloatingView(activity);
        // The controls are found by position in the panel: minus, label, plus, play.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup panel = (ViewGroup) content.getChildAt(0);
        TextView minus = (TextView) panel.getChildAt(0);
        TextView label = (TextView) panel.getChildAt(1);
        TextView plus = (TextView) panel.getChildAt(2);
        TextView play = (TextView) panel.getChildAt(3);

        // Speed starts at 1 from setUp, and minus does not go below it. Two plus clicks then give
        // 3, shown as x3.
        minus.performClick();
        assertEquals(1, AiShouYou.mSpeed);
        assertEquals("x1", label.getText().toString());
        plus.performClick();
        plus.performClick();
        assertEquals(3, AiShouYou.mSpeed);
        assertEquals("x3", label.getText().toString());

        play.performClick();
        assertTrue(AiShouYou.mIsPlaying);
        // Speed still changes while playing: minus from 3 gives 2.
        minus.performClick();
        assertEquals(2, AiShouYou.mSpeed);
        play.performClick();
        assertFalse(AiShouYou.mIsPlaying);
    }

    @Test
    public void bothFeaturesOffShowNoPanelAndLoadNoRuntime() throws Exception {
        // With speed and script both off, refreshing shows no dialog and leaves the init flag
        // false, so no runtime was loaded.
        AiShouYou.setSpeedBean(bean(false, false));
        AiShouYou.refreshSate(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(sdkInited().getBoolean(null));
    }

    @Test
    public void missingRuntimeLibraryStillShowsThePanel() throws Exception {
        // The runtime names live in a static array. Replacing the first entry with a name that has
        // no library checks that a failed load still shows the panel. The finally block restores
        // the name because the array outlives this test.
        Field field = AiShouYou.class.getDeclaredField("RUNTIMES");
        field.setAccessible(true);
        String[] runtimes = (String[]) field.get(null);
        runtimes[0] = "missingruntime";
        try {
            AiShouYou.setSpeedBean(bean(true, false));
            AiShouYou.showFloatingView(activity);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            runtimes[0] = "aspruntime";
        }
    }

    @Test
    public void configQueryIsEncodedAndEmptyForNoParams() {
        Map<String, String> params = new LinkedHashMap<>();
        // An empty map gives an empty string with no question mark. Otherwise entries keep
        // insertion order and are joined by &, then URL-encoded as UTF-8, so a space becomes +, &
        // becomes %26 and the Chinese text becomes its percent-encoded bytes.
        assertEquals("", HttpUtil.buildQuery(params));
        params.put("gameid", "100");
        params.put("channel", "华为 a&b");
        assertEquals("?gameid=100&channel=%E5%8D%8E%E4%B8%BA+a%26b", HttpUtil.buildQuery(params));
    }

    /**
     * Builds a SpeedBean from JSON that gives only speed and script.
     */
    private static SpeedBean bean(boolean speed, boolean script) throws Exception {
        return new SpeedBean(new JSONObject().put("speed", speed).put("script", script));
    }

    private static Field sdkInited() throws Exception {
        Field field = AiShouYou.class.getDeclaredField("mSDKInited");
        field.setAccessible(true);
        return field;
    }
}
