package com.quavirel.tchat.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the view the app floats over other apps' windows, and takes it off the screen.
 */
public class FloatWindowManager {

    public static View floatView;

    public static void removeFloatView(View view) {
        // A view with no parent is not on the window manager, and removeView would throw for it.
        if (view != null && view.getParent() != null) {
            WindowManager windowManager = (WindowManager) view.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(view);
        }
    }
}
