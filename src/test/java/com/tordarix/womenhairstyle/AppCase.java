package com.tordarix.womenhairstyle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * What every screen test shares: the store page and the database stay on this machine, and
 * background tasks run in turn so that their results are there once the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Application app;

    @Before
    public void keepItLocal() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("store.page.url", "http://127.0.0.1:9/");
        System.clearProperty("firebase.database.source");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static File writeFile(File file, String content) throws IOException {
        return writeFile(file, content.getBytes("UTF-8"));
    }

    protected static File writeFile(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** A real PNG image: one of the app's own style pictures. */
    protected byte[] png() throws IOException {
        try (InputStream in = app.getResources().openRawResource(R.drawable.style_santa_1)) {
            return in.readAllBytes();
        }
    }
}
