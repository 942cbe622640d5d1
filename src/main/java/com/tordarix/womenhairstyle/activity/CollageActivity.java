/*
 * Runs the photo editor: onCreate fills the photo view from the FilePath extra, or else starts the
 * camera or a gallery chooser itself. Every result comes back through onActivityResult, which
 * routes it by request code. Each style picked is appended to frames, listed horizontally, and
 * drawn in the zoomable overlay above the photo, as is a list entry when it is tapped. Saving
 * renders photoFrame, which holds both views, into a PNG in AppUtils.getImageFolder(). The banner
 * is only loaded when AppUtils.shouldShowAds reports a connection.
 */
package com.tordarix.womenhairstyle.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.tordarix.womenhairstyle.R;
import com.tordarix.womenhairstyle.adapter.FrameAdapter;
import com.tordarix.womenhairstyle.model.MediaImage;
import com.tordarix.womenhairstyle.util.ActionTypes;
import com.tordarix.womenhairstyle.util.AppUtils;
import com.tordarix.womenhairstyle.util.FontUtils;
import com.tordarix.womenhairstyle.util.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Photo editor. Shows the photo at "FilePath", or takes or picks one as "ActionFor" says, lays the
 * styles picked in Material_Activity over it and saves the result into the My Photos folder.
 */
public class CollageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult tells results apart only by equality with these three request codes, so the
     * values must stay distinct.
     */
    private int cameraRequestCode = 0;
    private int galleryRequestCode = 1;
    private int styleRequestCode = 2;
    /**
     * Set by openCamera before the capture intent starts, then read back when the camera result
     * arrives, because the camera branch shows this Uri and ignores the result intent.
     */
    private Uri cameraImageUri;

    Toolbar toolbar;
    Typeface typeface;
    Activity activity;
    LinearLayout bottomAddLayout;
    FrameLayout photoFrame;
    ImageView photoView;
    TouchImageView styleView;
    Button addStyle, savePhoto;
    /**
     * Styles in pick order; FrameAdapter receives this same list, so each add is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MediaImage> frames = new ArrayList<>();
    private FrameAdapter frameAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity);
        activity = this;

        toolbar = findViewById(R.id.toolbar);
        // The asset font goes to every TextView under collage_root through FontUtils.setFont, and
        // then separately to the toolbar title.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        FontUtils.setFont(findViewById(R.id.collage_root), typeface);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Edit Photo");
        title.setTypeface(typeface);

        bottomAddLayout = findViewById(R.id.bottomAddView);
        // With no active network the bar is hidden and no ad request is made at all.
        if (AppUtils.shouldShowAds(activity)) {
            bottomAddLayout.setVisibility(View.VISIBLE);
            loadBannerAd();
        } else {
            bottomAddLayout.setVisibility(View.GONE);
        }

        photoFrame = findViewById(R.id.photo_frame);
        photoView = findViewById(R.id.photo);
        styleView = findViewById(R.id.style_overlay);
        addStyle = findViewById(R.id.add_style);
        savePhoto = findViewById(R.id.save_photo);
        addStyle.setOnClickListener(this);
        savePhoto.setOnClickListener(this);

        RecyclerView framesList = findViewById(R.id.frames_list);
        framesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Tapping a list entry only shows that style again; it adds nothing to frames.
        frameAdapter = new FrameAdapter(activity, frames, new FrameAdapter.OnFrameClickListener() {
            @Override
            public void onFrameClick(MediaImage frame) {
                showStyle(frame);
            }
        });
        framesList.setAdapter(frameAdapter);

        // FilePath wins over ActionFor, and a missing ActionFor counts as GALLERY, so only an
        // explicit CAMERA value opens the camera; for example, ActionFor=CAMERA together with a
        // FilePath just shows the file.
        String filePath = getIntent().getStringExtra("FilePath");
        if (filePath != null) {
            showPhoto(Uri.fromFile(new File(filePath)));
        } else if (getIntent().getIntExtra("ActionFor", ActionTypes.GALLERY) == ActionTypes.CAMERA) {
            openCamera();
        } else {
            openGallery();
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the stored fields.
        if (v == addStyle) {
            // The chosen style returns through onActivityResult under styleRequestCode.
            startActivityForResult(new Intent(activity, Material_Activity.class), styleRequestCode);
        } else if (v == savePhoto) {
            savePhoto();
        }
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), galleryRequestCode);
    }

    private void openCamera() {
        // An empty MediaStore row is inserted first so the capture intent has a content Uri to
        // write into and this activity can read it back afterwards.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, cameraRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the photo and the styles as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // data is not checked here because the photo is read from cameraImageUri, not from the
        // result intent.
        if (requestCode == cameraRequestCode) {
            showPhoto(cameraImageUri);
        } else if (requestCode == galleryRequestCode && data != null) {
            showPhoto(data.getData());
        } else if (requestCode == styleRequestCode && data != null) {
            // The three keys Material_Activity puts in its result.
            MediaImage frame = new MediaImage(null, data.getIntExtra("Image", 0),
                    data.getBooleanExtra("IsLocal_Image", true), data.getStringExtra("Image_Url"));
            // The newest pick is appended to the list and also becomes the style shown.
            frames.add(frame);
            frameAdapter.notifyDataSetChanged();
            showStyle(frame);
        }
    }

    private void showPhoto(Uri uri) {
        // getBitmap decodes the whole image; any failure is only printed, and the view keeps
        // whatever it showed before.
        try {
            photoView.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays the style over the photo.
     */
    private void showStyle(MediaImage frame) {
        // Local styles are drawable resource ids; remote ones are fetched from their URL by
        // Picasso and set when loaded. Either way TouchImageView refits the new image and drops
        // any earlier zoom or pan.
        if (frame.isLocal()) {
            styleView.setImageResource(frame.getLocalImage());
        } else {
            Picasso.with(activity).load(frame.getImage_Url()).into(styleView);
        }
    }

    /**
     * Draws the photo with the style over it into one PNG in the My Photos folder.
     */
    private void savePhoto() {
        // The bitmap takes photoFrame's current layout size, and drawing the frame captures the
        // photo together with the overlay at its current zoom and pan.
        Bitmap bitmap = Bitmap.createBitmap(photoFrame.getWidth(), photoFrame.getHeight(), Bitmap.Config.ARGB_8888);
        photoFrame.draw(new Canvas(bitmap));
        File folder = AppUtils.getImageFolder();
        folder.mkdirs();
        // Named by the current time in milliseconds, so AppUtils.getImagePaths, which sorts by
        // name, lists saves in the order they were made.
        File file = new File(folder, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The toast only follows a successful compress; the stream is closed by
            // try-with-resources either way.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                Toast.makeText(activity, R.string.photo_saved, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerAd() {
        Bundle extras = new Bundle();
        // These network extras go to the AdMob adapter: they mark the request as under the age of
        // consent and cap ad content at rating G.
        extras.putBoolean("tag_for_under_age_of_consent", true);
        extras.putString("max_ad_content_rating", "G");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);
    }
}
