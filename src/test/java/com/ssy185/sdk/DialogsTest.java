/*
 * Robolectric tests for the helper dialogs built on GameDialogBase: the confirm dialog, the
 * resolution tip, and the plan detail presenter with its gallery preview. Views are reached by
 * resource name through contentView, and each click is followed by a looper drain so dismissals
 * and callbacks have run before assertions. The plan detail tests use a local HttpServer that
 * records each request URI. It serves a PNG for /cover/ paths and otherwise answers JSON whose
 * code comes from answerCode. The gamesdk.config.url property points the SDK at it, and tearDown
 * clears that property and stops the server.
 */
package com.ssy185.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevex.speedlib.api.AiShouYou;
import com.ssy185.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;
import com.sun.net.httpserver.HttpServer;
import com.torsatro.gamesdk.channel.OnlineConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import gamehelper.dialog.ConfirmDialogFactory;
import gamehelper.dialog.GalleryPreviewDialog;
import gamehelper.dialog.ResolutionTipDialog;
import gamehelper.dialog.SimulateClickPlanPresenter;
import gamehelper.ui.GameDialogBase;
import gamehelper.util.GameHelperUtils;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    private FragmentManager fragmentManager;

    private HttpServer server;

    private final List<String> requests = new ArrayList<>();

    /**
     * Volatile because the server's handler thread reads it while the test thread sets it. The
     * tests treat 0 as success and 1 as a refusal.
     */
    private volatile int answerCode = 0;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragmentManager = activity.getFragmentManager();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("gamesdk.config.url");
    }

    @Test
    public void confirmDialogShowsWordsAndRunsEachButtonsCallback() {
        List<String> calls = new ArrayList<>();
        // Two confirm dialogs are open at once, which shows that each keeps its own callbacks and
        // closes only itself.
        ConfirmDialogFactory confirm = ConfirmDialogFactory.Companion.createBuilder(fragmentManager)
                .setContent("确定删除视频?")
                .setOnCancel(() -> record(calls, "cancel"))
                .setOnConfirm(() -> record(calls, "confirm"))
                .show();
        ShadowLooper.idleMainLooper();
        // The builder sets only the content; the tip and the button words are the dialog's own.
        assertEquals("温馨提示", text(confirm, "tip"));
        assertEquals("确定删除视频?", text(confirm, "content"));
        assertEquals("取消", text(confirm, "cancel"));
        assertEquals("确定", text(confirm, "confirm"));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The window width follows GameDialogBase.onStart with a ratio of 0.75. On a 320 pixel
        // wide screen that gives (int) 240.0 = 240.
        assertEquals((int) (metrics.widthPixels * 0.75d), confirm.getDialog().getWindow().getAttributes().width);

        ConfirmDialogFactory cancel = ConfirmDialogFactory.Companion.createBuilder(fragmentManager)
                .setContent("第二个")
                .setOnCancel(() -> record(calls, "cancel 2"))
                .setOnConfirm(() -> record(calls, "confirm 2"))
                .show();
        ShadowLooper.idleMainLooper();
        assertEquals("第二个", text(cancel, "content"));
        // Confirm on the first dialog runs only its confirm callback and removes it; the second
        // stays until its cancel.
        click(confirm, "confirm");
        assertEquals(List.of("confirm"), calls);
        assertFalse(confirm.isAdded());

        click(cancel, "cancel");
        assertEquals(List.of("confirm", "cancel 2"), calls);
        assertFalse(cancel.isAdded());
    }

    @Test
    public void resolutionTipWordsFollowModeAndConfirmRunsOnConfirm() {
        List<String> calls = new ArrayList<>();
        // The tip takes its callback and mode from static fields, so they must be set before show.
        ResolutionTipDialog.onConfirm = () -> record(calls, "confirm");
        // Mode 0 gives the save title and question, and mode 1 gives the run title and question.
        ResolutionTipDialog.resolutionMode = 0;
        ResolutionTipDialog save = show(new ResolutionTipDialog());
        assertEquals("方案保存提示", text(save, "gamehelper_simulate_click_resolution_tip"));
        assertTrue(text(save, "gamehelper_simulate_click_resolution_tip_content").endsWith("是否继续保存？"));
        // Cancel closes the tip without calling onConfirm.
        click(save, "gamehelper_simulate_click_resolution_tip_cancel");
        assertFalse(save.isAdded());
        assertTrue(calls.isEmpty());

        ResolutionTipDialog.resolutionMode = 1;
        ResolutionTipDialog run = show(new ResolutionTipDialog());
        assertEquals("方案不适配提示", text(run, "gamehelper_simulate_click_resolution_tip"));
        assertTrue(text(run, "gamehelper_simulate_click_resolution_tip_content").endsWith("是否继续运行？"));
        click(run, "gamehelper_simulate_click_resolution_tip_confirm");
        assertFalse(run.isAdded());
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void planDetailShowsCoverKeepsAndRunsThroughTheServer() throws Exception {
        startServer();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        GmResponseRemoteSimulateClickPlanModel plan = new GmResponseRemoteSimulateClickPlanModel();
        plan.id = 7;
        // The cover URL points at the local server, which answers any /cover/ path with the PNG
        // bytes.
        plan.cover = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover/7.png";
        // A width and height equal to the screen's count as a match, so running needs no tip. The
        // later width + 100 breaks that match.
        plan.width = metrics.widthPixels;
        plan.height = metrics.heightPixels;
        SimulateClickPlanPresenter.currentPlan = plan;
        SimulateClickPlanPresenter presenter = show(new SimulateClickPlanPresenter());

        ImageView cover = (ImageView) GameHelperUtils.INSTANCE.findView("gamehelper_simulate_click_plan_cover", presenter.contentView);
        // The cover arrives asynchronously, so the test polls until a drawable is set.
        Looping.until(() -> cover.getDrawable() != null);
        cover.performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the cover opens a preview under the tag gm_gallery_preview, and tapping its root
        // closes it.
        GalleryPreviewDialog preview = (GalleryPreviewDialog) fragmentManager.findFragmentByTag("gm_gallery_preview");
        assertNotNull(((ImageView) GameHelperUtils.INSTANCE.findView("gamehelper_gallery_preview_image", preview.contentView)).getDrawable());
        preview.contentView.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(preview.isAdded());

        // Keeping sends a request with id=7 and option=0. On code 0 it sets use status 2 and
        // relabels the button.
        click(presenter, "gamehelper_simulate_click_plan_keep");
        Looping.until(() -> plan.getUseStatus() == 2);
        assertEquals("已保存", text(presenter, "gamehelper_simulate_click_plan_keep"));
        assertTrue(lastRequest().contains("id=7") && lastRequest().contains("option=0"));

        // A width 100 pixels off the screen's makes the run button show the mismatch tip first.
        // Only confirming it leads to status 3 and the in-use label.
        plan.width = metrics.widthPixels + 100;
        click(presenter, "gamehelper_simulate_click_plan_run");
        ShadowLooper.idleMainLooper();
        ResolutionTipDialog tip = (ResolutionTipDialog) fragmentManager.findFragmentByTag("gm_resolution_tip");
        assertEquals("方案不适配提示", text(tip, "gamehelper_simulate_click_resolution_tip"));
        click(tip, "gamehelper_simulate_click_resolution_tip_confirm");
        Looping.until(() -> plan.getUseStatus() == 3);
        assertEquals("使用中", text(presenter, "gamehelper_simulate_click_plan_run"));
    }

    @Test
    public void refusedUseStatusLeavesStatusAsItWas() throws Exception {
        startServer();
        // Code 1 makes the server refuse. The plan starts at status 3 so the test can see that the
        // status is kept.
        answerCode = 1;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        GmResponseRemoteSimulateClickPlanModel plan = new GmResponseRemoteSimulateClickPlanModel();
        plan.id = 8;
        plan.width = metrics.widthPixels;
        plan.height = metrics.heightPixels;
        plan.useStatus = 3;
        SimulateClickPlanPresenter.currentPlan = plan;
        SimulateClickPlanPresenter presenter = show(new SimulateClickPlanPresenter());

        click(presenter, "gamehelper_simulate_click_plan_keep");
        // The refusal shows as a toast. After it the status is still 3 and the keep button has its
        // default label.
        Looping.until(() -> "操作未成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, plan.getUseStatus());
        assertEquals("保存方案", text(presenter, "gamehelper_simulate_click_plan_keep"));
    }

    private void startServer() throws Exception {
        // The path is relative, so it resolves against the working directory the tests run in.
        byte[] png = Files.readAllBytes(Path.of("stubs/cover.png"));
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            // requests is written on the server's thread and read on the test thread, so both
            // sides lock it.
            synchronized (requests) {
                requests.add(uri);
            }
            byte[] body = uri.startsWith("/cover/") ? png
                    : ("{\"code\":" + answerCode + ",\"msg\":\"ok\",\"data\":{}}").getBytes(StandardCharsets.UTF_8);
            // Every response is 200 with the exact body length; failure shows only in the JSON
            // code.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("gamesdk.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The SDK is initialised only after the property names the local server.
        AiShouYou.init(activity, new OnlineConfig());
    }

    private String lastRequest() {
        synchronized (requests) {
            // Throws IndexOutOfBoundsException if no request has arrived yet.
            return requests.get(requests.size() - 1);
        }
    }

    /**
     * Draining the looper after show runs the fragment transaction, so contentView is set when the
     * dialog comes back.
     */
    private <T extends GameDialogBase> T show(T dialog) {
        dialog.show(fragmentManager, "test");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Adapts a list append to the Unit-returning Kotlin callbacks the dialogs take.
     */
    private static Unit record(List<String> calls, String call) {
        calls.add(call);
        return Unit.INSTANCE;
    }

    private static String text(GameDialogBase dialog, String id) {
        return ((TextView) GameHelperUtils.INSTANCE.findView(id, dialog.contentView)).getText().toString();
    }

    /**
     * Draining after the click lets dismissals and posted callbacks finish before the caller
     * asserts.
     */
    private static void click(GameDialogBase dialog, String id) {
        View view = GameHelperUtils.INSTANCE.findView(id, dialog.contentView);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
