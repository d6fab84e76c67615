package com.obrevex.gamescript.bean;

import java.util.List;

/**
 * A click plan: its points, played repeat times (0: until stopped) with interval ms between rounds.
 */
public class PlantBean {

    public int repeat;

    public long interval;

    /**
     * Can be null. Recording creates the list and stores it here when it is missing.
     */
    public List<ClickPointBean> clickPointBeans;
}
