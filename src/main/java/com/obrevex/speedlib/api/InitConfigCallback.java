/*
 * Supplies the base URL and the common query parameters that sendUseStatus builds its request
 * from.
 */
package com.obrevex.speedlib.api;

import java.util.Map;

public interface InitConfigCallback {

    String getConfigUrl();

    Map<String, String> getParams();
}
