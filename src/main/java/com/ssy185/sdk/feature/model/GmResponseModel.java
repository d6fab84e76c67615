/*
 * Reads a server reply's status code and message. A missing code reads as -1, so it never looks
 * like success (0).
 */
package com.ssy185.sdk.feature.model;

import org.json.JSONObject;

public class GmResponseModel {

    public final int code;

    public final String msg;

    public GmResponseModel(JSONObject json) {
        this.code = json.optInt("code", -1);
        this.msg = json.optString("msg");
    }
}
