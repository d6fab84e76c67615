/*
 * Shows a non-modal dialog with a minus button, a speed label, a plus button and a start/stop
 * button. The speed runtime is driven through static state on AiShouYou: mSpeed holds the chosen
 * multiplier and mIsPlaying whether it is applied. Each button changes those fields and calls
 * aiShouYouSpeed when the speed in effect changes. refresh then redraws the labels from the same
 * fields.
 */
package com.obrevex.speedlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.util.DensityUtil;

/**
 * The floating speed panel at the screen's left edge. The game stays touchable around it.
 */
public class FloatingSpeedPanel {

    private final Dialog mDialog;

    private final TextView mSpeedView;

    private final TextView mPlayView;

    public FloatingSpeedPanel(Activity activity) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A LinearLayout is horizontal by default, so the four views sit in one row in the order
        // they are added.
        LinearLayout panel = new LinearLayout(activity);
        panel.setBackgroundColor(Color.parseColor("#CC202020"));
        TextView minusView = button(activity, panel, "−", Color.parseColor("#FF455A64"));
        // The speed and play labels are kept as fields because refresh rewrites them; the minus
        // and plus views are only needed for their listeners.
        mSpeedView = button(activity, panel, "", Color.TRANSPARENT);
        TextView plusView = button(activity, panel, "+", Color.parseColor("#FF455A64"));
        mPlayView = button(activity, panel, "", Color.TRANSPARENT);
        minusView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSpeed(-1);
            }
        });
        plusView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSpeed(1);
            }
        });
        mPlayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stopping sends speed 1, so the game returns to normal pace. mSpeed keeps the
                // chosen value for the next start.
                AiShouYou.mIsPlaying = !AiShouYou.mIsPlaying;
                AiShouYou.aiShouYouSpeed(AiShouYou.mIsPlaying ? AiShouYou.mSpeed : 1);
                refresh();
            }
        });
        // Sets the labels from whatever state AiShouYou already holds, before the dialog is first
        // shown.
        refresh();
        mDialog.setContentView(panel);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the game window behind it.
        // Clearing FLAG_DIM_BEHIND keeps the game undimmed.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.show();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    private void changeSpeed(int step) {
        // Clamped at 1, so minus at x1 stays at x1, and there is no upper bound here. While
        // stopped, only the label changes and no speed is sent.
        AiShouYou.mSpeed = Math.max(1, AiShouYou.mSpeed + step);
        if (AiShouYou.mIsPlaying) {
            AiShouYou.aiShouYouSpeed(AiShouYou.mSpeed);
        }
        refresh();
    }

    private void refresh() {
        mSpeedView.setText("x" + AiShouYou.mSpeed);
        mPlayView.setText(AiShouYou.mIsPlaying ? "停止" : "开始");
        mPlayView.setBackgroundColor(Color.parseColor(AiShouYou.mIsPlaying ? "#FFE53935" : "#FF43A047"));
    }

    private static TextView button(Activity activity, LinearLayout panel, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        int padding = (int) DensityUtil.dp2px(activity, 10);
        view.setPadding(padding, padding, padding, padding);
        panel.addView(view);
        return view;
    }
}
