/*
 * Launches the app's declared launcher activity under Robolectric with native graphics, after
 * setting the same system properties AppCase uses. The database source defaults to
 * stubs/hairstyles.json here. It waits for the IMAGE_URLS preference, prints the visible text tree
 * and any update dialog that is showing, then renders the window's decor view to a PNG.
 */
package com.tordarix.womenhairstyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordarix.womenhairstyle.prefs.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * Starts the app the way its launcher does, under Robolectric, prints what the home screen shows
 * and saves a picture of it as target/home.png. Not part of the test run: the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Each property keeps a value already given on the command line and is only defaulted when
        // unset; the store URL defaults to the loopback address so no real store is contacted.
        System.setProperty("firebase.database.source", System.getProperty("firebase.database.source", "stubs/hairstyles.json"));
        System.setProperty("store.page.url", System.getProperty("store.page.url", "http://127.0.0.1:9/"));
        // Background tasks run on the calling thread, so their results are posted before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Application app = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest, so the run follows whichever activity is
        // declared as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Waits up to 100 rounds of 20 ms, about two seconds, for the cached list; if it never
        // appears the run goes on and prints null.
        for (int i = 0; i < 100 && PreferenceUtils.getString(home, "IMAGE_URLS", null) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = home.getWindow().getDecorView();
        System.out.println("Home screen shows:");
        print(root, "  ");
        System.out.println("Cached hairstyles (IMAGE_URLS): " + PreferenceUtils.getString(home, "IMAGE_URLS", null));
        // getLatestDialog returns null when no dialog was shown, such as when the store reports no
        // newer version.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Update dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }

        // The root already has a size after visible(), and NATIVE graphics mode makes the drawn
        // pixels real; target/ is resolved against the working directory.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the home screen: target/home.png");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getClass().getSimpleName().equals("AdView")) {
            System.out.println(indent + "[banner]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
