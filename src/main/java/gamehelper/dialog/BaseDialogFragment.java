/*
 * Base class for dialogs whose content view is found by a layout name through GameHelperUtils and
 * whose window is shaped from one shared Params object. onCreateView resolves the layout and
 * passes it to onContentViewCreated. onStart sets gravity, width, a transparent background,
 * animations and the cancel rules. onResume hides the system bars when immersive is set. onDismiss
 * hides the soft keyboard when an edit text id is given. A subclass supplies getLayoutName, and
 * show2 displays the dialog only after setFragmentManager has given it a manager.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import gamehelper.util.GameHelperUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The self type T lets show2 return the concrete subclass, so calls on it can be chained without a
 * cast.
 */
public abstract class BaseDialogFragment<T extends BaseDialogFragment<T>> extends DialogFragment {

    /**
     * Every lifecycle callback reads this object, so changes to it must be made before the dialog
     * is shown to take effect.
     */
    public Params params;

    /**
     * Fields are public and mutable, and the host fragment reads them again each time its
     * callbacks run.
     */
    public final static class Params {
        public String layoutName;
        public int gravity;
        public String tag;
        public boolean cancelable;
        public boolean cancelOnTouchOutside;
        public int animationRes;
        public int editTextId;
        public FragmentManager fragmentManager;
        public boolean fullScreen;
        public boolean immersive;
        public boolean hideStatusBar;
        public boolean hideNavigationBar;

        /**
         * Mask 1048575 has all twenty low bits set, so every argument is replaced by its default:
         * empty layout name, centre gravity, tag "devuser", cancelable and cancel-on-touch-outside
         * true, and both bar-hiding flags true.
         */
        public Params() {
            this(null, 0f, 0f, 0f, 0f, false, false, 0f, 0, null, false, false, 0, 0, 0, null, false, false, false, false, 1048575, null);
        }

        public Params(String layoutName, float width, float height, float dimAmount, float screenHeightRatio, boolean clipBackground, boolean forceDim, float pivotX, int gravity, String tag, boolean cancelable, boolean cancelOnTouchOutside, int animationRes, int editTextId, int style, FragmentManager fragmentManager, boolean fullScreen, boolean immersive, boolean hideStatusBar, boolean hideNavigationBar) {
            // Both checks throw on null, which is why the mask constructor swaps in non-null
            // defaults before it delegates here.
            Intrinsics.checkNotNullParameter(layoutName, "layoutName");
            Intrinsics.checkNotNullParameter(tag, "tag");
            this.layoutName = layoutName;
            this.gravity = gravity;
            this.tag = tag;
            this.cancelable = cancelable;
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            this.animationRes = animationRes;
            this.editTextId = editTextId;
            this.fragmentManager = fragmentManager;
            this.fullScreen = fullScreen;
            this.immersive = immersive;
            this.hideStatusBar = hideStatusBar;
            this.hideNavigationBar = hideNavigationBar;
        }

        /**
         * Bit value 2^n in mask swaps the n-th argument, counted from zero, for its default. For
         * example, mask 768 (256 + 512) takes gravity CENTER and tag "devuser" and keeps every
         * other argument as passed.
         */
        public Params(String layoutName, float width, float height, float dimAmount, float screenHeightRatio, boolean clipBackground, boolean forceDim, float pivotX, int gravity, String tag, boolean cancelable, boolean cancelOnTouchOutside, int animationRes, int editTextId, int style, FragmentManager fragmentManager, boolean fullScreen, boolean immersive, boolean hideStatusBar, boolean hideNavigationBar, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : layoutName, (mask & 2) != 0 ? 0.0f : width, (mask & 4) != 0 ? 0.0f : height, (mask & 8) != 0 ? 0.0f : dimAmount, (mask & 16) != 0 ? 0.0f : screenHeightRatio, (mask & 32) != 0 ? false : clipBackground, (mask & 64) != 0 ? false : forceDim, (mask & 128) != 0 ? 0.0f : pivotX, (mask & 256) != 0 ? Gravity.CENTER : gravity, (mask & 512) != 0 ? "devuser" : tag, (mask & 1024) != 0 ? true : cancelable, (mask & 2048) != 0 ? true : cancelOnTouchOutside, (mask & 4096) != 0 ? 0 : animationRes, (mask & 8192) != 0 ? 0 : editTextId, (mask & 16384) != 0 ? 0 : style, (mask & 32768) != 0 ? null : fragmentManager, (mask & 65536) != 0 ? false : fullScreen, (mask & 131072) != 0 ? false : immersive, (mask & 262144) != 0 ? true : hideStatusBar, (mask & 524288) != 0 ? true : hideNavigationBar);
        }
    }

    /**
     * getLayoutName runs inside this constructor, before any subclass field initializers. An
     * override must therefore return a constant that does not depend on instance state, and a null
     * result throws at the check.
     */
    public BaseDialogFragment() {
        Params params = new Params(null, 0.0f, 0.0f, 0.0f, 0.0f, false, false, 0.0f, 0, null, false, false, 0, 0, 0, null, false, false, false, false, 1048575, null);
        String layoutName = getLayoutName();
        Intrinsics.checkNotNullParameter(layoutName, "<set-?>");
        params.layoutName = layoutName;
        this.params = params;
    }

    public abstract String getLayoutName();

    public void onContentViewCreated(View contentView) {
    }

    /**
     * Must be called before show2; otherwise show2 does nothing.
     */
    public final void setFragmentManager(FragmentManager fragmentManager) {
        this.params.fragmentManager = fragmentManager;
    }

    /**
     * With no fragment manager set, the dialog is silently not shown, but this is still returned.
     * The tag defaults to "devuser" unless Params.tag was changed.
     */
    public final T show2() {
        Params params = this.params;
        FragmentManager fragmentManager = params.fragmentManager;
        if (fragmentManager != null) {
            show(fragmentManager, params.tag);
        }
        return (T) this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE has to be requested before the content is set up
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        Dialog it = getDialog();
        if (it != null) {
            final Window window = it.getWindow();
            if (window != null) {
                // onStart writes the same 0.5 dim into the window attributes again.
                window.setDimAmount(0.5f);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        Intrinsics.checkNotNullParameter(context, "<set-?>");
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        String layoutName = params.layoutName;
        Intrinsics.checkNotNullParameter(layoutName, "<this>");
        // The view comes from the GameHelperUtils layout lookup rather than the inflater. The hook
        // runs before the view is returned, so subclasses can bind widgets there.
        android.view.View view = GameHelperUtils.INSTANCE.getLayoutView().resolve(layoutName);
        Intrinsics.checkNotNullExpressionValue(view, "getLayoutView(...)");
        onContentViewCreated(view);
        return view;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        EditText editText;
        android.view.inputmethod.InputMethodManager inputMethodManager;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // When editTextId is zero, no keyboard handling happens at all.
        if (params.editTextId != 0) {
            android.view.View view = getView();
            if (view != null) {
                // If the view is gone or the id is not found, the window token stays null when it
                // is passed to hideSoftInputFromWindow.
                editText = (EditText) view.findViewById(params.editTextId);
            } else {
                editText = null;
            }
            android.app.Activity activity = getActivity();
            Object service = activity != null ? activity.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
            inputMethodManager = service instanceof android.view.inputmethod.InputMethodManager ? (android.view.inputmethod.InputMethodManager) service : null;
            if (inputMethodManager == null) {
                return;
            }
            android.os.IBinder windowToken = null;
            if (editText != null) {
                windowToken = editText.getWindowToken();
            }
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
        super.onDismiss(dialog);
    }

    @android.annotation.SuppressLint({"NewApi"})
    @Override
    public void onResume() {
        android.view.Window window;
        android.view.View decorView;
        super.onResume();
        // Nothing is changed unless immersive is set. The hideStatusBar and hideNavigationBar
        // flags only matter inside this branch.
        if (params.immersive) {
            if (Build.VERSION.SDK_INT >= 30) {
                android.view.WindowInsetsController windowInsetsController = null;
                window = getDialog().getWindow();
                if (window != null) {
                    decorView = window.getDecorView();
                } else {
                    decorView = null;
                }
                if (decorView != null) {
                    windowInsetsController = decorView.getWindowInsetsController();
                }
                if (windowInsetsController != null) {
                    if (params.hideStatusBar) {
                        windowInsetsController.hide(android.view.WindowInsets.Type.statusBars());
                    }
                    if (params.hideNavigationBar) {
                        windowInsetsController.hide(android.view.WindowInsets.Type.navigationBars());
                    }
                    // On API 30 and above, value 2 makes hidden bars reappear briefly on a swipe
                    // and then hide again.
                    windowInsetsController.setSystemBarsBehavior(2);
                    return;
                }
                return;
            }
            // Older versions: sticky immersive flags, plus fullscreen / hidden navigation when requested
            int i = 4352;
            if (params.hideStatusBar) {
                // 5380 already contains every bit of 4352, so it replaces the base value rather
                // than adding to it. With both flags at their defaults, the result is 5380 | 512 |
                // 2 = 5894.
                i = 5380;
            }
            if (params.hideNavigationBar) {
                i = i | 512 | 2;
            }
            window = getDialog().getWindow();
            if (window != null) {
                decorView = window.getDecorView();
            } else {
                decorView = null;
            }
            if (decorView != null) {
                decorView.setSystemUiVisibility(i);
            }
        }
    }

    @Override
    public void onStart() {
        WindowManager windowManager;
        Window window;
        Object systemService;
        super.onStart();
        Point size = new Point();
        Activity activity = getActivity();
        if (activity != null) {
            systemService = activity.getSystemService(Context.WINDOW_SERVICE);
        } else {
            systemService = null;
        }
        if (systemService instanceof WindowManager) {
            windowManager = (WindowManager) systemService;
        } else {
            windowManager = null;
        }
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getSize(size);
        }
        Dialog it = getDialog();
        // getDialog and getWindow can both be null, in which case the layout, background and
        // animations are skipped.
        if (it != null && (window = it.getWindow()) != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = params.gravity;
            // Width fills the screen and height wraps the content, unless the full-screen branch
            // below requests filling both.
            attributes.width = -1;
            attributes.height = -2;
            attributes.dimAmount = 0.5f;
            if (params.fullScreen || params.immersive) {
                window.setLayout(-1, -1);
            }
            window.setAttributes(attributes);
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setWindowAnimations(params.animationRes);
        }

        boolean cancelable = params.cancelable;
        // When the dialog is not cancelable, it returns early, so cancelOnTouchOutside is never
        // applied. When it is cancelable, only the touch-outside rule is set.
        if (!cancelable) {
            setCancelable(cancelable);
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(params.cancelOnTouchOutside);
        }
    }
}
