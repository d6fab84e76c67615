/*
 * Gives static access to the process's Application and its foreground Activity with no
 * registration step, reading both from the framework's ActivityThread. currentActivity reads
 * ActivityThread's private activity table by reflection and returns the first record whose
 * activity is resumed and not finishing.
 */
package gamehelper.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Nothing registers the activities with the SDK, so they are read from the process's ActivityThread.
 */
public final class ActivityHolder {

    private ActivityHolder() {
    }

    public static Application appContext() {
        return ActivityThread.currentApplication();
    }

    public static Activity currentActivity() {
        try {
            Field activities = ActivityThread.class.getDeclaredField("mActivities");
            activities.setAccessible(true);
            Field field = ActivityThread.ActivityClientRecord.class.getDeclaredField("activity");
            field.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) activities.get(ActivityThread.currentActivityThread());
            // When more than one activity qualifies, the map's iteration order decides which one
            // is returned. Null comes back when none is resumed, and also on any reflective or
            // runtime failure, which is only printed.
            for (Object record : records.values()) {
                Activity activity = (Activity) field.get(record);
                if (activity != null && activity.isResumed() && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
