/*
 * Shows the app's saved photos as a two-column grid, taking their file paths from AppUtils.
 * onCreate applies a font from assets to the layout, sets up the toolbar with an up button, shows
 * or hides the top banner ad, then runs findRecyclerView, loadImagePaths and setupViews in that
 * order. The adapter is built from imagePaths, so the paths must be loaded and the RecyclerView
 * found before setupViews runs.
 */
package com.tordarix.womenhairstyle.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tordarix.womenhairstyle.R;
import com.tordarix.womenhairstyle.adapter.ClickableAdapter;
import com.tordarix.womenhairstyle.adapter.PhotoAdapter;
import com.tordarix.womenhairstyle.util.AppUtils;
import com.tordarix.womenhairstyle.util.FontUtils;

import java.util.ArrayList;

public class MyPhotoActivity extends AppCompatActivity
{

    LinearLayout topAddLayout;

    Toolbar toolbar;
    private RecyclerView recyclerView;
    ClickableAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<String> imagePaths = new ArrayList<>();

    Typeface typeface;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myphoto_activity);
        activity=this;

        toolbar = findViewById(R.id.toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        FontUtils.setFont(findViewById(R.id.myphoto_root), typeface);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("My Photo Gallery");
        toolbar_title.setTypeface(typeface);

        topAddLayout = findViewById(R.id.topAddView);
        // With ads off, the top strip is GONE and loadBannerAd is never called.
        if(AppUtils.shouldShowAds(activity))
        {
            topAddLayout.setVisibility(View.VISIBLE);
            loadBannerAd();
        }
        else
        {
            topAddLayout.setVisibility(View.GONE);
        }


        findRecyclerView();
        loadImagePaths();
        setupViews();

    }

    private void findRecyclerView() {
        recyclerView = findViewById(R.id.my_recycler_view);
    }

    private void setupViews() {
        configureRecycler();
        attachAdapter();
    }

    private void loadImagePaths() {
        // Copies each path into a new list owned by this screen, so the adapter built later holds
        // this copy rather than the list AppUtils returns.
        imagePaths = new ArrayList<String>();
        for(int i=0;i<AppUtils.getImagePaths().size();i++)
        {
            imagePaths.add(AppUtils.getImagePaths().get(i));
        }
        // The action bar title comes from the LayoutManager intent extra; when that extra is
        // absent the title is set to null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("LayoutManager"));
    }

    /**
     * setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size, so it
     * can skip relayouts; PhotoAdapter is created here but only attached in attachAdapter.
     */
    private void configureRecycler() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(this, imagePaths);
    }

    private void attachAdapter() {
        recyclerView.setAdapter(adapter);
    }
    /**
     * The up arrow closes the screen; the item is still passed on to the superclass, whose return
     * value is used.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void loadBannerAd()
    {
        // Same under-age and G-rating network extras as the other screens' banner requests.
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
