package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Holder of a block of views (tab bars, headers) that handles its own clicks and opens screens.
 */
public abstract class BaseViewHolder implements View.OnClickListener {
    public Context context;

    public BaseViewHolder(Context context) {
        this.context = context;
    }

    public void openActivity(Class<?> target) {
        context.startActivity(new Intent(context, target));
    }

    /** Tab switch: brings the target screen to the front (started once), without animation. */
    public void switchActivity(Class<?> target) {
        Intent intent = new Intent(context, target);
        // REORDER_TO_FRONT brings a running instance of the target forward instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
        // The animation is turned off only when context is an activity. Other contexts keep the
        // default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /** Like switchActivity, but the target screen is created anew. */
    public void reloadActivity(Class<?> target) {
        Intent intent = new Intent(context, target);
        // CLEAR_TOP finishes the screens above the target. With the standard launch mode, the
        // target itself is recreated as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
