/*
 * Holds five feature switches read from a config JSON object, set once in the constructor and
 * never changed.
 */
package com.obrevex.speedlib.bean;

import org.json.JSONObject;

public class SpeedBean {

    public final boolean speed;

    public final boolean script;

    public final boolean installRunTime;

    public final boolean enableMapFile;

    public final boolean enableDebug;

    /**
     * A null data throws, so the caller keeps the bean it had.
     */
    public SpeedBean(JSONObject data) {
        // Each key is read on its own through optBoolean, so a missing or non-boolean key reads as
        // false rather than failing the whole config.
        this.speed = data.optBoolean("speed");
        this.script = data.optBoolean("script");
        this.installRunTime = data.optBoolean("installRunTime");
        this.enableMapFile = data.optBoolean("enableMapFile");
        this.enableDebug = data.optBoolean("enableDebug");
    }
}
