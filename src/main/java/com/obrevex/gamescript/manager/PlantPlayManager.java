/*
 * Replays a scripted series of taps on an activity: a background AsyncTask walks the click points,
 * and each tap is posted to the main thread as a synthetic down/up touch pair. One shared instance
 * holds the running flag, which playPlant sets and stopPlant clears. The loops check the flag
 * before each tap and after each sleep, so a stop takes effect once the current sleep ends. The
 * tap offset is computed on the first playPlant and added to both coordinates of every tap.
 */
package com.obrevex.gamescript.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.speedlib.util.DensityUtil;

import java.util.List;

public class PlantPlayManager {

    /**
     * The singleton is built when the class loads, so this Handler uses the looper of the thread
     * that first touches the class, and every tap runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Zero means not yet computed; once set, it is kept for all later calls, even with another
     * activity.
     */
    private float mOffset = 0F;
    /**
     * Volatile so the background task sees the write made by stopPlant on another thread.
     */
    private volatile boolean mIsRunning = false;

    private static final PlantPlayManager mManager = new PlantPlayManager();

    public static PlantPlayManager get() {
        return mManager;
    }

    public float getOffset() {
        return mOffset;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * A null bean does nothing. Each call starts a new task, and all tasks share mIsRunning, so
     * one stopPlant ends every one of them.
     */
    public void playPlant(Activity activity, PlantBean plantBean) {
        if (plantBean != null) {
            if (mOffset == 0F) {
                mOffset = DensityUtil.dp2px(activity, 13.0F);
            }
            mIsRunning = true;
            new PlantTask().execute(activity, plantBean);
        }
    }

    public void stopPlant() {
        mIsRunning = false;
    }

    public class PlantTask extends AsyncTask<Object, Void, Void> {

        @Override
        public Void doInBackground(Object... objects) {

            Activity activity = (Activity) objects[0];
            PlantBean plantBean = (PlantBean) objects[1];
            // a repeat count of 0 means repeat until stopped
            final long repeat = plantBean.repeat == 0 ? Long.MAX_VALUE : plantBean.repeat;
            // A negative repeat runs no rounds.
            for (int i = 0; i < repeat; i++) {
                if (mIsRunning) {
                    playPlantOnce(activity, plantBean.clickPointBeans);
                    if (mIsRunning) {
                        // The round interval is in milliseconds and is skipped once stopped, so
                        // the task ends without waiting it out.
                        sleep(plantBean.interval);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        /**
         * Each non-null point with repeat above 1 is tapped that many times, with a sleep after
         * every tap including the last. For example, repeat 3 and interval 200 gives three taps
         * over about 600 ms. A repeat of 0 or 1 taps once with no sleep. A null or empty list
         * clears the flag, which ends the outer loop after this round.
         */
        private void playPlantOnce(Activity activity, List<ClickPointBean> clickPointBeans) {
            if (clickPointBeans != null && clickPointBeans.size() > 0) {
                for (ClickPointBean clickPointBean : clickPointBeans) {
                    if (clickPointBean != null) {
                        if (mIsRunning) {
                            if (clickPointBean.repeat > 1) {
                                for (int i = 0; i < clickPointBean.repeat; i++) {
                                    if (mIsRunning) {
                                        doPlayPlant(activity, clickPointBean);
                                        if (mIsRunning) {
                                            sleep(clickPointBean.interval);
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } else {
                                doPlayPlant(activity, clickPointBean);
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                mIsRunning = false;
            }
        }

        /**
         * Posting rather than dispatching means taps only queue; the background thread does not
         * wait for them to run.
         */
        public void doPlayPlant(final Activity activity, final ClickPointBean clickPointBean) {
            // Touches go to the activity on the main thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    click(activity, clickPointBean);
                }
            });
        }

        /**
         * An interruption or any other error is printed and the sleep simply ends early, so the
         * loops carry on.
         */
        public void sleep(long milliseconds) {
            try {
                Thread.sleep(milliseconds);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * For example, point (100, 200) with an offset of 26 px is tapped at (126, 226). Each
         * event is recycled right after dispatch.
         */
        public void click(Activity activity, ClickPointBean clickPointBean) {
            float x = clickPointBean.x + getOffset();
            float y = clickPointBean.y + getOffset();
            MotionEvent down = getObtain(MotionEvent.ACTION_DOWN, x, y);
            activity.dispatchTouchEvent(down);
            down.recycle();
            MotionEvent up = getObtain(MotionEvent.ACTION_UP, x, y);
            activity.dispatchTouchEvent(up);
            up.recycle();
        }

        /**
         * Down time and event time are both the current uptime, so the up event gets its own down
         * time rather than the down event's; the meta state is 0.
         */
        public MotionEvent getObtain(int action, float x, float y) {
            long now = SystemClock.uptimeMillis();
            return MotionEvent.obtain(now, now, action, x, y, 0);
        }
    }
}
