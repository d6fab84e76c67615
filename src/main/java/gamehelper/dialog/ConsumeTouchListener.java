/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and nothing beneath it gets them. A single shared instance is enough because it holds no state.
 */
package gamehelper.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {

    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
