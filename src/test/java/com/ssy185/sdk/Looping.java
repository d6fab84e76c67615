/*
 * Test helpers that wait for SDK work to arrive and inspect the SDK's log output under the GGTAG
 * tag.
 */
package com.ssy185.sdk;

import android.util.Log;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until what the SDK does on other threads has arrived.
 */
public final class Looping {

    private Looping() {
    }

    /**
     * Polls the condition, draining the main looper and sleeping 5 ms between checks. It fails
     * with an AssertionError once about ten seconds of wall time have passed.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /**
     * Matches only error-level entries with exactly this message.
     */
    public static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GGTAG")) {
            if (item.msg.equals(message) && item.type == Log.ERROR) {
                return true;
            }
        }
        return false;
    }
}
