/*
 * Robolectric tests for click plan playback, the type-choice dialog and the floating record bar,
 * all run against TapActivity, whose full-screen view keeps every ACTION_DOWN it receives.
 * Playback is checked by counting taps and reading their positions, with each expected coordinate
 * shifted by the manager's offset. Waits mix Looping.until, settle and timed looper idling so work
 * posted by the SDK lands before assertions. The Choreographer is paused in setUp, so the bar's
 * animation moves only when a test advances the looper clock. tearDown stops playback so a plan
 * from one test cannot tap into the next.
 */
package com.ssy185.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.manager.PlantPlayManager;
import com.ssy185.sdk.feature.floatview.GmSimulateClickRecordFloatBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import gamehelper.dialog.SimulateClickTypeDialog;
import gamehelper.plan.ClickPlan;
import gamehelper.util.GameHelperUtils;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickPlanTest {

    /**
     * A game screen whose view counts the taps it gets.
     */
    public static class TapActivity extends Activity {

        /**
         * Each entry is a copy made by obtain, so it stays valid after the framework reuses or
         * recycles the delivered event. Only ACTION_DOWN is kept, so one tap adds exactly one
         * entry.
         */
        final List<MotionEvent> taps = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new View(this) {

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        taps.add(MotionEvent.obtain(event));
                    }
                    // Returning true claims the gesture, so later events of the same tap also
                    // reach this view.
                    return true;
                }
            });
        }
    }

    private TapActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TapActivity.class).setup().get();
        // With frames paused, Choreographer callbacks run only as looper time advances, which is
        // what frames() relies on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws Exception {
        // settle drains whatever stopPlant leaves posted, so the singleton manager is idle when
        // the next test starts.
        PlantPlayManager.get().stopPlant();
        settle();
    }

    @Test
    public void playPlantTapsEachPointEveryRound() throws Exception {
        // Two points, each tapped once per round, over two rounds, give 2 x 2 x 1 = 4 taps.
        PlantBean plan = plan(2, point(40, 200, 1), point(120, 260, 1));
        PlantPlayManager.get().playPlant(activity, plan);
        Looping.until(() -> activity.taps.size() == 4);
        // settle lets any extra tap surface before the count is checked, so the assertion catches
        // overshoot as well as reaching 4.
        settle();
        assertEquals(4, activity.taps.size());
        // Played taps land shifted by the offset, 13 here, on both axes. Taps run point by point
        // within each round, so the first is at x 40 + 13 = 53 and the fourth, which is the second
        // point in round two, is at y 260 + 13 = 273.
        float offset = PlantPlayManager.get().getOffset();
        assertEquals(13f, offset, 0.01f);
        assertEquals(40 + offset, activity.taps.get(0).getRawX(), 0.01f);
        assertEquals(260 + offset, activity.taps.get(3).getRawY(), 0.01f);
    }

    @Test
    public void stopPlantEndsAnEndlessPlan() throws Exception {
        // Repeat 0 plays without end: a single one-tap point keeps tapping until stopPlant, shown
        // by waiting for three taps.
        PlantPlayManager.get().playPlant(activity, plan(0, point(40, 200, 1)));
        Looping.until(() -> activity.taps.size() >= 3);
        PlantPlayManager.get().stopPlant();
        // The count is sampled after one settle and compared after another, so a tap still
        // arriving after stopPlant fails the test.
        settle();
        int taps = activity.taps.size();
        settle();
        assertEquals(taps, activity.taps.size());
        assertFalse(PlantPlayManager.get().isRunning());
    }

    @Test
    public void emptyPlanEndsAtOnceAndRepeatedPointIsTappedThatOften() throws Exception {
        // With no points and repeat 0, playback must still end on its own instead of looping
        // forever.
        PlantPlayManager.get().playPlant(activity, plan(0));
        Looping.until(() -> !PlantPlayManager.get().isRunning());

        // A point's own repeat multiplies its taps within a round: one round of a point with
        // repeat 3 gives 3 taps.
        PlantPlayManager.get().playPlant(activity, plan(1, point(40, 200, 3)));
        Looping.until(() -> activity.taps.size() == 3);
        settle();
        assertEquals(3, activity.taps.size());
    }

    @Test
    public void typeDialogRunsCloseCallbackOnlyAfterAChoice() throws Exception {
        List<String> closed = new ArrayList<>();
        // The dialog takes its close callback and plan from static fields, so both are set before
        // any show.
        SimulateClickTypeDialog.onCloseCallback = () -> {
            closed.add("closed");
            return Unit.INSTANCE;
        };
        ClickPlan plan = new ClickPlan();
        plan.repeat = 1;
        plan.clickPointBeans = new ArrayList<>(List.of(point(40, 200, 1)));
        SimulateClickTypeDialog.clickPlan = plan;

        SimulateClickTypeDialog dialog = showTypeDialog();
        // Dismissing without a choice must not fire the callback.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(closed.isEmpty());

        // Choosing normal fires the callback once and plays the plan, giving the single tap of its
        // single point.
        clickId(showTypeDialog(), "gamehelper_simulat_click_type_normal");
        assertEquals(1, closed.size());
        Looping.until(() -> activity.taps.size() == 1);

        // Choosing record fires the callback a second time and opens the record bar in its own
        // window, and the 100 ms idle lets it attach. Starting a recording and tapping the game
        // then appends a second point to the same plan.
        SimulateClickTypeDialog third = showTypeDialog();
        clickId(third, "gamehelper_simulat_click_type_record");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, closed.size());
        GmSimulateClickRecordFloatBar bar = barInWindow();
        bar.getChildAt(0).performClick();
        tapGame(100, 300);
        assertEquals(2, plan.clickPointBeans.size());
    }

    @Test
    public void recordBarRecordsTapsUntilItsTimeIsUp() throws Exception {
        ClickPlan plan = new ClickPlan();
        GmSimulateClickRecordFloatBar bar = GmSimulateClickRecordFloatBar.Companion.show(activity, false, plan);
        ShadowLooper.idleMainLooper();
        TextView record = (TextView) bar.getChildAt(0);
        record.performClick();
        ShadowLooper.idleMainLooper();
        // The first pass runs the click's posted work, and the timed idle lets recording start,
        // seen as the label switching to 停止.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("停止", record.getText().toString());
        tapGame(100, 300);
        // Recording subtracts the same offset that playback adds, so a tap at (100, 300) is stored
        // as (100 - offset, 300 - offset) with repeat 1, and replaying it lands on the tapped
        // pixel.
        float offset = PlantPlayManager.get().getOffset();
        assertEquals(1, plan.clickPointBeans.size());
        assertEquals(100 - offset, plan.clickPointBeans.get(0).x, 0.01f);
        assertEquals(300 - offset, plan.clickPointBeans.get(0).y, 0.01f);
        assertEquals(1, plan.clickPointBeans.get(0).repeat);

        // Half of RECORD_TIME leaves the progress near 50, allowing 1 either way. The other half
        // plus 100 ms ends recording: the label returns to 录制 and a further tap adds nothing.
        ShadowLooper.idleMainLooper(GmSimulateClickRecordFloatBar.RECORD_TIME / 2, TimeUnit.MILLISECONDS);
        assertEquals(50, bar.getProgressbar().getProgress(), 1);
        ShadowLooper.idleMainLooper(GmSimulateClickRecordFloatBar.RECORD_TIME / 2 + 100, TimeUnit.MILLISECONDS);
        assertEquals("录制", record.getText().toString());
        tapGame(150, 300);
        assertEquals(1, plan.clickPointBeans.size());
    }

    @Test
    public void draggedBarSlidesToTheNearerEdge() throws Exception {
        GmSimulateClickRecordFloatBar bar = GmSimulateClickRecordFloatBar.Companion.show(activity, false, new ClickPlan());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The gesture starts at the progress bar's centre, away from the record button at child 0.
        float x = bar.getProgressbar().getLeft() + bar.getProgressbar().getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        touch(bar, MotionEvent.ACTION_MOVE, x + 150, y + 40);
        // While dragging, the window position follows the finger delta one to one: from (0, 0), a
        // move of (150, 40) puts the params at (150, 40).
        assertEquals(150, bar.getParams().x);
        assertEquals(40, bar.getParams().y);
        touch(bar, MotionEvent.ACTION_UP, x + 150, y + 40);
        // On release the bar slides to the nearer side edge. A second of 16 ms frames lets the
        // slide finish at widthPixels - width, flush right.
        frames(1000);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels - bar.getWidth(), bar.getParams().x);

        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        // Dragging half a screen width left from the right edge puts the bar's centre left of the
        // screen's, so the slide ends at x 0.
        touch(bar, MotionEvent.ACTION_MOVE, x - metrics.widthPixels / 2f, y);
        touch(bar, MotionEvent.ACTION_UP, x - metrics.widthPixels / 2f, y);
        frames(1000);
        assertEquals(0, bar.getParams().x);
    }

    /**
     * show only commits the fragment, and draining the looper runs the transaction, so contentView
     * is bound before the dialog is returned.
     */
    private SimulateClickTypeDialog showTypeDialog() {
        SimulateClickTypeDialog dialog = new SimulateClickTypeDialog();
        dialog.show(activity.getFragmentManager(), "type");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void clickId(SimulateClickTypeDialog dialog, String id) {
        // The button is looked up by resource name, so an unknown id fails here with that name in
        // the message.
        GameHelperUtils.INSTANCE.findView(id, dialog.contentView).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The record bar is added straight to a window instead of to a fragment, so it is found among
     * the root views WindowManagerGlobal tracks.
     */
    private static GmSimulateClickRecordFloatBar barInWindow() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name);
            if (view instanceof GmSimulateClickRecordFloatBar) {
                return (GmSimulateClickRecordFloatBar) view;
            }
        }
        throw new AssertionError("no record bar in the window");
    }

    private void tapGame(float x, float y) {
        // Advancing the looper 50 ms first runs work posted with a short delay before the tap.
        // DOWN and UP share one timestamp, which makes a plain tap.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Advances the clock in 16 ms steps, one frame each, so paused frame callbacks run in order.
     * 1000 ms takes 63 steps, 1008 ms in all.
     */
    private static void frames(long millis) {
        for (long passed = 0; passed < millis; passed += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Ten rounds of a 10 ms real sleep and a looper drain, about 100 ms, give work from other
     * threads time to post back and run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Each plan gets a 10 ms interval and each point a 5 ms interval, which keeps playback short.
     */
    private static PlantBean plan(int repeat, ClickPointBean... points) {
        PlantBean plan = new PlantBean();
        plan.repeat = repeat;
        plan.interval = 10;
        plan.clickPointBeans = new ArrayList<>(List.of(points));
        return plan;
    }

    private static ClickPointBean point(float x, float y, int repeat) {
        ClickPointBean point = new ClickPointBean();
        point.x = x;
        point.y = y;
        point.repeat = repeat;
        point.interval = 5;
        return point;
    }
}
