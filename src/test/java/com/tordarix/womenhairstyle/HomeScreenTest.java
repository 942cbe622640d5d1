/*
 * Tests FirstActivity under Robolectric: title, font, banner and action listeners; the banner
 * hidden when offline; the more-apps store intent and back closing the screen. Caching of the
 * hairstyle list is driven by a local JSON file named by firebase.database.source, and the update
 * dialog by a local HTTP server that store.page.url points at.
 */
package com.tordarix.womenhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tordarix.womenhairstyle.activity.FirstActivity;
import com.tordarix.womenhairstyle.prefs.PreferenceUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class HomeScreenTest extends AppCase {

    private FirstActivity start() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    @Test
    public void homeScreenShowsTitleFontBannerAndActions() {
        FirstActivity home = start();
        TextView title = home.findViewById(R.id.toolbar_title);
        // The same Typeface object on the title and on the camera action's label shows the font
        // reached the whole layout tree.
        assertEquals("Women Hairstyle", title.getText().toString());
        TextView cameraLabel = (TextView) ((ViewGroup) home.findViewById(R.id.camera_action)).getChildAt(0);
        assertSame(title.getTypeface(), cameraLabel.getTypeface());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottomAddView).getVisibility());
        for (int id : new int[]{R.id.camera_action, R.id.gallery_action, R.id.myphoto_lout, R.id.moreapps}) {
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void bannerIsHiddenOffline() {
        // No active network makes hasInternetConnection false, so bottomAddView is GONE.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.bottomAddView).getVisibility());
    }

    @Test
    public void moreAppsOpensStoreAndBackClosesHome() {
        FirstActivity home = start();
        home.findViewById(R.id.moreapps).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The name after pub: comes from the publisher_name string resource.
        assertEquals("market://search?q=pub:Tordarix", store.getDataString());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void hairstylesAreCachedAfterSignIn() throws Exception {
        File db = writeFile(new File(app.getCacheDir(), "db.json"),
                "{\"Hair_Styles\":[{\"Url\":\"http://127.0.0.1/a.png\"},{\"Url\":\"http://127.0.0.1/b.png\"}]}");
        System.setProperty("firebase.database.source", db.getPath());
        FirstActivity home = start();
        // The list is cached asynchronously, so the looper is run until the preference appears.
        waitUntil(() -> PreferenceUtils.getString(home, "IMAGE_URLS", null) != null);
        JSONArray saved = new JSONArray(PreferenceUtils.getString(home, "IMAGE_URLS", null));
        assertEquals(2, saved.length());
        // The entries keep the order of the Hair_Styles array: the second Url is cached second.
        assertEquals("http://127.0.0.1/b.png", saved.getJSONObject(1).getString("Url"));
    }

    @Test
    public void missingHairstylesNodeKeepsSavedList() throws Exception {
        // A list saved earlier, and a database without a Hair_Styles node, which must leave that
        // list alone.
        PreferenceUtils.saveString(app, "IMAGE_URLS", "[{\"Url\":\"old\"}]");
        File db = writeFile(new File(app.getCacheDir(), "db.json"), "{\"Other\":[]}");
        System.setProperty("firebase.database.source", db.getPath());
        start();
        // There is nothing to wait for, so the looper simply runs for 500 ms before the list is
        // checked.
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals("[{\"Url\":\"old\"}]", PreferenceUtils.getString(app, "IMAGE_URLS", null));
    }

    private void serveStorePage(String version) throws Exception {
        // Port 0 lets the system pick a free port, which is read back into store.page.url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The page puts the version in a span after a div with the text Current Version.
            byte[] page = ("<html><body><div><div>Current Version</div><span>" + version
                    + "</span></div></body></html>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        System.setProperty("store.page.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/details");
    }

    @Test
    public void newerStoreVersionShowsUpdateDialog() throws Exception {
        // 2.0 is served as newer than the app, and 1.0 in the next test as the same version.
        serveStorePage("2.0");
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_version_detail)).getText().toString().contains("(V2.0)"));
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());

        // A second home screen shows its own dialog; Update now closes it and opens the store
        // details page for this package.
        FirstActivity home = start();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_updatenow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.tordarix.womenhairstyle",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameStoreVersionShowsNoDialog() throws Exception {
        serveStorePage("1.0");
        start();
        // A store version equal to the app's shows no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
