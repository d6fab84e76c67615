/*
 * Robolectric tests for the recorded-video list dialog and its player. Each test fills a record
 * folder in the activity's external cache with empty files, whose modification times set the
 * expected order. It opens RecordVideoDialogFragment and waits for the list to fill, since loading
 * is asynchronous. Rows are then tapped to play in GmRecordVideoPlayDialogFragment, or
 * long-pressed to delete through a confirm dialog.
 */
package com.ssy185.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.ssy185.sdk.feature.model.GmVideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;

import gamehelper.dialog.GmRecordVideoPlayDialogFragment;
import gamehelper.dialog.RecordVideoDialogFragment;
import gamehelper.util.GameHelperUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoTest {

    private Activity activity;

    private File recordDir;

    private RecordVideoDialogFragment list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Files created in this folder are the ones the list is expected to show, and mkdirs makes
        // sure it exists first.
        recordDir = new File(activity.getExternalCacheDir(), "record");
        recordDir.mkdirs();
    }

    @Test
    public void listShowsVideosNewestFirstOrTheEmptyView() throws Exception {
        // Times of 1, 3 and 2 million ms give the expected order b, c, a, newest first, whatever
        // the names or creation order.
        video("a.mp4", 1_000_000L);
        video("b.mp4", 3_000_000L);
        video("c.mp4", 2_000_000L);
        ListView listView = openList();
        Looping.until(() -> listView.getCount() == 3);
        assertEquals("b.mp4", model(listView, 0).getName());
        assertEquals("c.mp4", model(listView, 1).getName());
        assertEquals("a.mp4", model(listView, 2).getName());
        assertEquals(View.VISIBLE, listView.getVisibility());

        view("float_video_record_list_back").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(list.isAdded());

        // Emptying the folder and reopening must show the empty view and hide the list.
        for (File file : recordDir.listFiles()) {
            file.delete();
        }
        openList();
        Looping.until(() -> view("float_video_record_list_empty").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view("float_video_record_lv").getVisibility());
    }

    @Test
    public void tapPlaysThatVideoUntilTapped() throws Exception {
        File file = video("a.mp4", 1_000_000L);
        ListView listView = openList();
        Looping.until(() -> listView.getCount() == 1);
        // performItemClick with the adapter's own row view stands for a tap on the first row.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        ShadowLooper.idleMainLooper();

        GmRecordVideoPlayDialogFragment player = (GmRecordVideoPlayDialogFragment)
                activity.getFragmentManager().findFragmentByTag("GmRecordVideoPlayDialogFragment");
        // The player's root view is the VideoView itself, set to the tapped file's absolute path
        // and started at once.
        VideoView videoView = (VideoView) player.getView();
        assertEquals(file.getAbsolutePath(), shadowOf(videoView).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());

        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP with the same time form a tap, and tapping the video closes the player.
        videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(player.isAdded());
    }

    @Test
    public void longPressDeletesOnlyWhenConfirmed() throws Exception {
        File file = video("a.mp4", 1_000_000L);
        ListView listView = openList();
        Looping.until(() -> listView.getCount() == 1);

        // Cancel leaves both the file and the row. Confirm deletes the file and removes the row,
        // and with the list now empty the empty view shows.
        longPressAndAnswer(listView, "cancel");
        assertTrue(file.exists());
        assertEquals(1, listView.getCount());

        longPressAndAnswer(listView, "confirm");
        assertFalse(file.exists());
        assertEquals(0, listView.getCount());
        assertEquals(View.VISIBLE, view("float_video_record_list_empty").getVisibility());
    }

    private void longPressAndAnswer(ListView listView, String button) {
        // The long-click listener is called directly, with a null row view and position 0.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The confirm dialog is taken as the latest Dialog shown and searched from its decor view.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除视频?", ((android.widget.TextView) GameHelperUtils.INSTANCE.findView("content", confirm.getWindow().getDecorView())).getText().toString());
        GameHelperUtils.INSTANCE.findView(button, confirm.getWindow().getDecorView()).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ListView openList() {
        // A new fragment is made each time and kept in the field, so view() searches the current
        // one.
        list = new RecordVideoDialogFragment();
        list.show(activity.getFragmentManager(), "records");
        ShadowLooper.idleMainLooper();
        return (ListView) view("float_video_record_lv");
    }

    private View view(String id) {
        return GameHelperUtils.INSTANCE.findView(id, list.getView());
    }

    private static GmVideoModel model(ListView listView, int position) {
        return (GmVideoModel) listView.getItemAtPosition(position);
    }

    /**
     * The files stay empty; the tests rely only on their names and modification times.
     */
    private File video(String name, long modified) throws IOException {
        File file = new File(recordDir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }
}
