package com.obrevex.gamescript.bean;

/**
 * A point of a plan on the game's screen, tapped repeat times with interval ms between taps.
 */
public class ClickPointBean {

    /**
     * Recorded taps leave x and y as the tap's position minus the PlantPlayManager offset.
     */
    public float x;

    public float y;

    /**
     * Recorded taps set this to 1.
     */
    public int repeat;

    /**
     * Recorded taps leave this at 0.
     */
    public long interval;
}
