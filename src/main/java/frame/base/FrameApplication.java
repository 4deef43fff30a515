package frame.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import core.util.ObjectCache;
import core.util.PreferenceStore;

/**
 * Application base: starts the preference store, the object cache and Fresco.
 */
public class FrameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The stores start before Fresco and before anything in the app reads settings or cached
        // objects.
        PreferenceStore.init(this);
        ObjectCache.init(this);
        Fresco.initialize(this);
    }
}
