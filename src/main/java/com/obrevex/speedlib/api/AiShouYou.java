/*
 * Static entry point for the speed and script features. init sets up ShadowHook in unique mode,
 * then requests config from the callback's URL plus query parameters. The response handler builds
 * the SpeedBean from the "data" object, replaces it with one from the bundled spconfig.json when
 * that parses, and then calls innerInit. innerInit loads the native runtime, and may start it,
 * once per process, when the speed or script switch is on. showFloatingView checks the same
 * switches before creating the panel.
 */
package com.obrevex.speedlib.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bytedance.shadowhook.ShadowHook;
import com.obrevex.speedlib.bean.SpeedBean;
import com.obrevex.speedlib.style.CustomSpeedInterface;
import com.obrevex.speedlib.util.AssetUtil;
import com.obrevex.speedlib.util.FeatureSwitches;
import com.obrevex.speedlib.util.HttpUtil;
import com.obrevex.speedlib.util.SpeedRuntimeStarter;
import com.obrevex.speedlib.view.FloatingSpeedPanel;

import org.json.JSONObject;

public class AiShouYou {

    /**
     * These native methods resolve only after innerInit has loaded the runtime library; calling
     * them earlier throws UnsatisfiedLinkError.
     */
    public static native int aiShouYouInit(Context context, String configPath, boolean installRunTime, boolean enableMapFile, boolean enableDebug);

    public static native void aiShouYouSpeed(float speed);

    /**
     * Library names handed to System.loadLibrary in array order.
     */
    private static final String[] RUNTIMES = new String[]{
            "aspruntime"
    };

    private static CustomSpeedInterface mCustomSpeedInterface;

    private static FloatingSpeedPanel mFloatingIconDialog;
    private static SpeedBean mSpeedBean;
    public static boolean mIsPlaying = false;
    public static int mSpeed = 1;
    private static boolean mSDKInited;
    private static InitConfigCallback mInitConfigCallback;

    public static CustomSpeedInterface getCustomSpeedInterface() {
        return mCustomSpeedInterface;
    }

    public static void setCustomSpeedInterface(CustomSpeedInterface customSpeedInterface) {
        mCustomSpeedInterface = customSpeedInterface;
    }

    /**
     * If dismiss throws, the error is swallowed and the field keeps its old panel.
     */
    public static void destroyFloatingView() {
        try {
            if (mFloatingIconDialog != null) {
                mFloatingIconDialog.getDialog().dismiss();
                mFloatingIconDialog = null;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The Handler is bound to the calling thread's looper, so this must be called on a looper
     * thread; the panel appears 3500 ms later.
     */
    public static void showFloatingViewDelay(Activity activity) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showFloatingView(activity);
            }
        }, 3500);
    }

    /**
     * innerInit runs first so the native runtime is loaded before the panel is created.
     */
    public static void showFloatingView(Activity activity) {
        Log.e("GGTAG", "showFloatingView");
        if (!FeatureSwitches.isSpeedEnabled(getSpeedBean()) &&
                !FeatureSwitches.isScriptEnabled(getSpeedBean())) {
            Log.e("GGTAG", "showFloatingView 2");
            return;
        }
        Log.e("GGTAG", "showFloatingView 1");
        innerInit(activity);

        mFloatingIconDialog = new FloatingSpeedPanel(activity);
    }

    public static SpeedBean getSpeedBean() {
        return mSpeedBean;
    }

    public static void setSpeedBean(SpeedBean mSpeedBean) {
        AiShouYou.mSpeedBean = mSpeedBean;
    }

    public static InitConfigCallback getInitConfigCallback() {
        return mInitConfigCallback;
    }

    /**
     * The callback must not be null, since initNet reads from it at once.
     */
    public static void init(Activity activity, InitConfigCallback callback) {
        ShadowHook.Config config = new ShadowHook.ConfigBuilder()
                .setMode(ShadowHook.Mode.UNIQUE)
                .build();
        ShadowHook.init(config);
        initNet(activity, callback);
    }

    private static void initNet(final Activity activity, final InitConfigCallback callback) {
        Log.e("GGTAG", callback.getConfigUrl() + HttpUtil.buildQuery(callback.getParams()));
        mInitConfigCallback = callback;
        HttpUtil.getAsync(callback.getConfigUrl() + HttpUtil.buildQuery(callback.getParams()), s -> {
            Log.e("GGTAG", "netResult = " + s);
            try {
                // If parsing fails, the previous bean is kept.
                mSpeedBean = new SpeedBean(new JSONObject(s).optJSONObject("data"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // When the asset parses, it overrides the network result; otherwise the network
                // bean stays.
                mSpeedBean = new SpeedBean(new JSONObject(AssetUtil.readAsset(activity, "spconfig.json")));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This runs even when both parses failed, so the switches are then checked against
            // whatever bean is stored.
            innerInit(activity);
        });
    }

    private static void innerInit(Activity activity) {
        if (FeatureSwitches.isSpeedEnabled(getSpeedBean())
                || FeatureSwitches.isScriptEnabled(getSpeedBean())) {
            if (!mSDKInited) {
                // The flag is set before loading, so loading is tried at most once.
                mSDKInited = true;
                for (String lib : RUNTIMES) {
                    try {
                        System.loadLibrary(lib);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A failure to start the runtime is printed and does not clear mSDKInited, so
                    // it is never retried.
                    if (FeatureSwitches.isInstallRunTime(getSpeedBean())) {
                        SpeedRuntimeStarter.start(activity);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call goes back through showFloatingView and builds a new panel when a switch is on.
     */
    public static void refreshSate(final Activity activity) {
        showFloatingView(activity);
    }
}
