/*
 * Lets the user pick one hairstyle image and hands it back to the screen that started this one as
 * an activity result. A navigation drawer lists categories. Choosing one calls loadHairstyles with
 * a category word, which builds a two-column grid from createHairstyleList, mixing that category's
 * bundled images with remote URLs read from preferences. Tapping a grid image packs its fields
 * into a result Intent and finishes. The drawer opens on launch with the Santa category already
 * loaded, and while it slides the content frame is pushed sideways by the drawer's visible width.
 */
package com.tordarix.womenhairstyle.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tordarix.womenhairstyle.R;
import com.tordarix.womenhairstyle.adapter.ImageAdapter;
import com.tordarix.womenhairstyle.model.StyleImage;
import com.tordarix.womenhairstyle.prefs.PreferenceUtils;
import com.tordarix.womenhairstyle.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class Material_Activity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private RelativeLayout frameLayout;
    private static ArrayList<StyleImage> hairstyles;
    /**
     * Last x offset set by the pre-Honeycomb path in onDrawerSlide; each new TranslateAnimation
     * starts from it so the frame does not jump back to 0 between slide events.
     */
    private float lastTranslation = 0f;
    LinearLayout bottomAddLayout;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_main);
        frameLayout = findViewById(R.id.frame);

        activity=this;
        bottomAddLayout = findViewById(R.id.bottomAddView);
        // When ads are off, the bottom strip is set to GONE so it takes no layout space, and
        // loadBannerAd is never called.
        if(AppUtils.shouldShowAds(activity))
        {
            bottomAddLayout.setVisibility(View.VISIBLE);
            loadBannerAd();

        }
        else
        {
            bottomAddLayout.setVisibility(View.GONE);
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.navigation_view);
        navigationView
                .setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item)
                    {
                        // Flips the tapped item's checked mark; the category load below runs
                        // whatever the mark was.
                        if (item.isChecked())
                            item.setChecked(false);
                        else
                            item.setChecked(true);

                        drawerLayout.closeDrawers();

                        // Each case passes the word used as the suffix of a styles_ array resource
                        // name in createHairstyleList, e.g. action_bell loads styles_Bell. An id
                        // with no case only closes the drawer.
                        switch (item.getItemId())
                        {
                            case R.id.action_santaclaus:

                                loadHairstyles("Santa");

                                break;
                            case R.id.action_cristmas:

                                loadHairstyles("Tree");

                                break;
                            case R.id.action_bell:

                                loadHairstyles("Bell");

                                break;
                            case R.id.action_hat:


                                loadHairstyles("Hat");

                                break;
                            case R.id.action_gift:

                                loadHairstyles("Gift");


                                break;
                            case R.id.action_blow:

                                loadHairstyles("Blow");

                                break;
                            case R.id.action_heart:

                               loadHairstyles("Heart");
                                break;
                            case R.id.action_beard:

                                 loadHairstyles("Beard");
                                break;
                            case R.id.action_mustache:

                                loadHairstyles("Mustache");
                                break;
                            case R.id.action_decor:

                                loadHairstyles("Decoration");
                                break;


                        }
                        return true;
                    }
                });

        drawerLayout = findViewById(R.id.drawer);
        // A transparent scrim leaves the content undimmed while onDrawerSlide pushes it aside.
        drawerLayout.setScrimColor(getResources().getColor(
                android.R.color.transparent));

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,  R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Content moves by the revealed part of the drawer: a 300 px drawer at slideOffset
                // 0.5 gives 150 px, and at 1.0 the full 300 px.
                float moveFactor = (navigationView.getWidth() * slideOffset);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    frameLayout.setTranslationX(moveFactor);
                } else {
                    // Older platforms lack setTranslationX, so a zero-length animation with
                    // fillAfter keeps the frame drawn at the new offset; the view's layout
                    // position itself does not change.
                    TranslateAnimation anim = new TranslateAnimation(
                            lastTranslation, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    frameLayout.startAnimation(anim);
                    lastTranslation = moveFactor;
                }
            }
        };

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar button doubles as back: with the drawer open it closes the screen
                // without setting a result, otherwise it opens the drawer.
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    finish();
                else
                    drawerLayout.openDrawer(Gravity.START);
            }
        });

        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerLayout.openDrawer(Gravity.START);
        // Set again after drawerToggle.syncState() so the back arrow is the icon shown at start.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        // The grid shows Santa styles before any category is picked.
        loadHairstyles("Santa");

    }

    /**
     * Called from onCreate and again for every drawer pick; each call builds a fresh layout
     * manager and adapter, replacing whatever grid was shown.
     */
    private void loadHairstyles(final String checked) {
        RecyclerView recyclerView = findViewById(R.id.card_recycler_view);

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<StyleImage> hairstylesList = createHairstyleList(checked);
        ImageAdapter adapter = new ImageAdapter(activity,
                hairstylesList, new ImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(StyleImage item) {

                // Extras the caller reads back: whether the image is bundled, its drawable id (0
                // for remote ones) and its URL (null for bundled ones).
                Intent i=new Intent();
                i.putExtra("IsLocal_Image",item.islocal_image());
                i.putExtra("Image", item.getLocal_image());
                i.putExtra("Image_Url", item.getImage_url());
                // The result must be set before finish so the caller receives it.
                setResult(Activity.RESULT_OK, i);
                finish();

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the list stored in the static hairstyles field, which each call replaces. Example: a
     * styles_Hat array of 3 entries and a saved IMAGE_URLS of two objects give 5 items, the 3
     * bundled ones first. If no array named styles_ plus the category exists, getIdentifier
     * returns 0 and obtainTypedArray throws Resources.NotFoundException.
     */
    private ArrayList<StyleImage> createHairstyleList(String checked) {
        hairstyles = new ArrayList<>();

        // The category's own styles, then the remote ones FirstActivity cached under IMAGE_URLS.
        TypedArray localStyles = getResources().obtainTypedArray(
                getResources().getIdentifier("styles_" + checked, "array", getPackageName()));
        for (int i = 0; i < localStyles.length(); i++) {
            hairstyles.add(new StyleImage(localStyles.getResourceId(i, 0), true, null));
        }
        // Recycled only after every id is read, since the TypedArray may not be used once
        // recycled.
        localStyles.recycle();
        try {
            // With nothing saved the default "[]" adds no remote items. An entry without a Url
            // field throws inside the loop, so the items added before it are kept and the rest are
            // dropped.
            JSONArray urls = new JSONArray(PreferenceUtils.getString(activity, "IMAGE_URLS", "[]"));
            for (int i = 0; i < urls.length(); i++) {
                hairstyles.add(new StyleImage(0, false, urls.getJSONObject(i).getString("Url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hairstyles;
    }

    public void onClick(View view)
    {

    }
    private void loadBannerAd()
    {
        // These network extras ask AdMob to treat the request as under the age of consent and to
        // serve only G-rated ads.
        Bundle extras = new Bundle();
        extras.putBoolean("tag_for_under_age_of_consent", true);
        extras.putString("max_ad_content_rating", "G");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }
}
