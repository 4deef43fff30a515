package frame.base;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's screens.
 */
public class FrameActivity extends FragmentActivity {
}
