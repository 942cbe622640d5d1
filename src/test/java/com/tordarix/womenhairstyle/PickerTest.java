/*
 * Robolectric tests for the style picker, Material_Activity. Before each activity is built, a JSON
 * list of image URLs is stored under "IMAGE_URLS" with PreferenceUtils. A tap on a grid thumbnail
 * must then set a result that says whether the style is a local drawable or a remote URL. When
 * there is no network, a remote tap must show a toast and set no result.
 */
package com.tordarix.womenhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.tordarix.womenhairstyle.activity.Material_Activity;
import com.tordarix.womenhairstyle.prefs.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PickerTest extends AppCase {

    private Material_Activity picker;

    /**
     * The looper is idled first so that holders exist before the click; the grid is returned so
     * the caller can check the item count.
     */
    private RecyclerView tap(int position) {
        RecyclerView grid = picker.findViewById(R.id.card_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imagethumb).performClick();
        return grid;
    }

    @Test
    public void pickerListsCategoryAndCachedStylesAndReturnsTappedOne() {
        PreferenceUtils.saveString(app, "IMAGE_URLS",
                "[{\"Url\":\"http://127.0.0.1/a.png\"},{\"Url\":\"http://127.0.0.1/b.png\"}]");
        picker = Robolectric.buildActivity(Material_Activity.class).setup().visible().get();

        // Two cached URLs give four items, and position 3 returns the second URL, so the URL
        // entries take positions 2 and 3.
        assertEquals(4, tap(3).getAdapter().getItemCount());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The default is true, so this passes only if the extra was set to false.
        assertFalse(result.getBooleanExtra("IsLocal_Image", true));
        assertEquals("http://127.0.0.1/b.png", result.getStringExtra("Image_Url"));

        ((NavigationView) picker.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.action_heart, 0);
        // After the heart category is chosen from the drawer menu, position 1 is expected to
        // return style_heart_2 as a local drawable id.
        tap(1);
        result = shadowOf(picker).getResultIntent();
        assertTrue(result.getBooleanExtra("IsLocal_Image", false));
        assertEquals(R.drawable.style_heart_2, result.getIntExtra("Image", 0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void remoteStyleOfflineShowsMessageInsteadOfResult() {
        PreferenceUtils.saveString(app, "IMAGE_URLS", "[{\"Url\":\"http://127.0.0.1/a.png\"}]");
        // A null active network makes the device look offline to the activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        picker = Robolectric.buildActivity(Material_Activity.class).setup().visible().get();
        tap(2);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // In this case no result may be set before the toast is shown.
        assertNull(shadowOf(picker).getResultIntent());
    }
}
