package com.quavirel.tchat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: launches the manifest's launcher activity the way the
 * system does, against the backend stand-in, lets the main looper run, prints the texts on the
 * screen and writes a screenshot to target/start.png. Left out of the test run; run it with
 * mvn test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // This is the intent the system launcher uses, so the started activity follows the
        // manifest rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        ComponentName component = launch.getComponent();
        System.out.println("Launching " + component.getClassName() + " against " + System.getProperty("tchat.base_url"));
        // asSubclass throws ClassCastException at once if the launcher component is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen texts:\n" + texts(root));
        // createBitmap throws on a zero width or height, which a root with no layout would give,
        // so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the module directory under
        // Maven. The target directory must exist, or FileOutputStream throws.
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
