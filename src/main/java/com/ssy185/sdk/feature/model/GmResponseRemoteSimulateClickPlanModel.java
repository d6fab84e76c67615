package com.ssy185.sdk.feature.model;

/**
 * A click plan on the server. width and height are the screen's size where it was recorded.
 */
public class GmResponseRemoteSimulateClickPlanModel {

    public int id;

    public String cover;

    /**
     * The detail screen treats 2 as kept and 3 as running.
     */
    public int useStatus;

    /**
     * Compared exactly with the current display's pixel size before use.
     */
    public int width;

    public int height;

    public String getCover() {
        return cover;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }
}
