package com.tordarix.womenhairstyle;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tordarix.womenhairstyle.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeScreenShowsTitle() {
        System.setProperty("store.page.url", "http://127.0.0.1:9/");
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().visible().get();
        assertEquals("Women Hairstyle", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
