/*
 * Shows one saved photo full-screen in a zoomable TouchImageView and lets the user share it. The
 * file path comes from the ImagePath intent extra, and Picasso loads that file into the view. An
 * interstitial ad is requested in onCreate and re-requested each time one is closed, so the up and
 * done menu items can show it when loaded. Up then closes the screen, while done opens a share
 * chooser for the file and stays here. A top banner is shown only when AppUtils.shouldShowAds
 * allows it.
 */
package com.tordarix.womenhairstyle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tordarix.womenhairstyle.R;
import com.tordarix.womenhairstyle.util.FontUtils;
import com.tordarix.womenhairstyle.util.TouchImageView;
import com.tordarix.womenhairstyle.util.AppUtils;

import java.io.File;

public class ZoomActivity extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;
    Typeface typeface;
    String imagePath="";

    LinearLayout topAddLayout;
    private Activity activity;
    private  int screenWidth;

    /**
     * Each screen has its own ad, built in onCreate with this screen as its context.
     */
    public InterstitialAd interstitialAd;
     TouchImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zoomactivity);
        activity=this;
        imageView = findViewById(R.id.image);

        interstitialAd = new InterstitialAd(this);
        // Set the ad unit ID for the interstitial_ad.
        interstitialAd.setAdUnitId(getString(R.string.FullSizeBannerID));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial can be shown once per load, so a new one is requested after
                // every close, keeping one ready for the next menu tap.
                loadInterstitial();
            }
        });
        loadInterstitial();

        Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width of the default display in pixels.
        screenWidth = size.x;
        toolbar = findViewById(R.id.toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        FontUtils.setFont(findViewById(R.id.moreapp_root), typeface);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("My Photo");
        toolbar_title.setTypeface(typeface);

        topAddLayout = findViewById(R.id.topAddView);
        imagePath=getIntent().getExtras().getString("ImagePath");

        File file = new File(imagePath);
        // Picasso loads the file asynchronously, so the image may appear after onCreate has
        // returned.
        Picasso.with(activity)
                .load(file)
                .into(imageView);
        imageView.invalidate();

        if(AppUtils.shouldShowAds(activity))
        {
            topAddLayout.setVisibility(View.VISIBLE);
            loadBannerAd();
        }
        else
        {
            topAddLayout.setVisibility(View.GONE);
        }


    }
    @Override
    protected void onResume()
    {
        super.onResume();

    }
    public void onClick(View v)
    {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_zoom, menu);
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The ad is shown only if loaded, otherwise the screen just closes; finish runs
                // right after show in both cases.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                finish();
                break;
            case R.id.action_done:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // Sharing is skipped for the empty default path, and the screen stays open after
                // the chooser.
                if(!imagePath.equals(""))
                shareImage(imagePath);
                break;



        }
        return super.onOptionsItemSelected(item);
    }

    public void shareImage(String filePath)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(android.content.Intent.EXTRA_EMAIL,	new String[]{"@gmail.com"});
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.photo_share_subject));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.photo_share_message) + "\n\nDownload it by clicking" +" "+"http://play.google.com/store/apps/details?id=" +activity.getPackageName());
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+filePath));
        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    private void loadBannerAd()
    {
        Bundle extras = new Bundle();
        extras.putBoolean("tag_for_under_age_of_consent", true);
        extras.putString("max_ad_content_rating", "G");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Uses the same under-age and G-rating extras as the banner; called from onCreate and from
     * onAdClosed.
     */
    private void loadInterstitial() {
        // Request a new interstitial ad.
        Bundle extras = new Bundle();
        extras.putBoolean("tag_for_under_age_of_consent", true);
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        interstitialAd.loadAd(adRequest);
    }
}
