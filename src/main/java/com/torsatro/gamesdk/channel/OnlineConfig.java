/*
 * Supplies AiShouYou's config request: the URL comes from the gamesdk.config.url system property,
 * falling back to a fixed host, and the query always carries fixed gameid and channel values.
 */
package com.torsatro.gamesdk.channel;

import com.obrevex.speedlib.api.InitConfigCallback;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfig implements InitConfigCallback {

    Map<String, String> map = new HashMap<>();

    public OnlineConfig() {
        map.put("gameid", "100");
        map.put("channel", "huawei");
    }

    @Override
    public String getConfigUrl() {
        return System.getProperty("gamesdk.config.url", "https://www.config-host.example/");
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map, so any change a caller makes alters later requests.
        return map;
    }
}
