/*
 * Home screen with camera, gallery, my-photos and more-apps buttons, plus background work:
 * Firebase sign-in, caching style image URLs, a store version check and ad loading. onCreate
 * starts sign-in, whose success triggers loadHairStyles, and runs VersionCheckTask, whose result
 * reaches compareVersion and, for a newer store version, showUpdateDialog. Button taps check
 * permissions first and record the tapped action in pendingAction, so onRequestPermissionsResult
 * can resume it once storage is granted. Camera and gallery pickers return through
 * onActivityResult to handlers that open CollageActivity with an action type and a file path.
 */
package com.tordarix.womenhairstyle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.tordarix.womenhairstyle.R;
import com.tordarix.womenhairstyle.model.ImageUrl;
import com.tordarix.womenhairstyle.prefs.PreferenceUtils;
import com.tordarix.womenhairstyle.util.ActionTypes;
import com.tordarix.womenhairstyle.util.AppUtils;
import com.tordarix.womenhairstyle.util.FontUtils;
import com.tordarix.womenhairstyle.util.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout galleryAction;
    LinearLayout moreAppsAction, myPhotoAction;
    LinearLayout bottomAdLayout;
    LinearLayout cameraAction;
    Typeface typeface;
    Toolbar toolbar;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells camera (0) from
     * gallery (1) results by them, so the two must differ.
     */
    private int cameraRequestCode = 0;
    private int galleryRequestCode = 1;
    /**
     * Set by openCamera to the MediaStore entry the camera writes into, then read back by
     * handleCameraResult; it is null until openCamera has run.
     */
    private Uri cameraImageUri;
    Activity activity;
    /**
     * Installed version name, set in onCreate before VersionCheckTask starts so that
     * compareVersion has a value to split.
     */
    String versionName;
    /**
     * One of "Take Photo", "Choose from Library" or "My Photos", set by onClick and read by
     * onRequestPermissionsResult to resume the tapped action; null until a button sets it.
     */
    private String pendingAction;

    private FirebaseAuth auth;
    private DatabaseReference databaseRef;

    /**
     * Shared interstitial, public and static so it can be reached without a reference to this
     * activity; onCreate creates it, and its listener reloads it each time it is closed.
     */
    public static InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        activity = FirstActivity.this;

        auth = FirebaseAuth.getInstance();
        databaseRef = FirebaseDatabase.getInstance().getReference();

        // Sign-in runs first, and its completion callback, not onCreate, starts loadHairStyles.
        signIn();
        try {
            // Reading this package's own info supplies versionName; because the version check is
            // in the same try, a failure here skips the check as well.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
            new VersionCheckTask().execute();//Version Check

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.FullSizeBannerID));
        // Requesting a new ad as soon as one is closed keeps a loaded ad ready for the next show.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        cameraAction = findViewById(R.id.camera_action);
        galleryAction = findViewById(R.id.gallery_action);
        moreAppsAction = findViewById(R.id.moreapps);
        myPhotoAction = findViewById(R.id.myphoto_lout);
        bottomAdLayout = findViewById(R.id.bottomAddView);

        // The banner area is shown and a banner requested only when a connection is present at
        // creation; otherwise the area is removed with GONE.
        if (AppUtils.hasInternetConnection(activity)) {
            bottomAdLayout.setVisibility(View.VISIBLE);
            loadBannerAd();
        } else {
            bottomAdLayout.setVisibility(View.GONE);

        }

        // The font from assets is applied across the root layout and again to the toolbar title.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        FontUtils.setFont(findViewById(R.id.firstactivity_root), typeface);

        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.app_name));
        title.setTypeface(typeface);

        cameraAction.setOnClickListener(this);
        galleryAction.setOnClickListener(this);
        moreAppsAction.setOnClickListener(this);
        myPhotoAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The camera button needs both the camera and the storage checks to pass; with both
        // granted it opens CollageActivity in CAMERA mode directly, and only the
        // permission-callback path goes through openCamera.
        if (v == cameraAction) {

            boolean cameraGranted = PermissionUtils.checkCameraPermission(activity);

            if (cameraGranted) {

                boolean storageGranted = PermissionUtils.checkStoragePermission(activity);
                // pendingAction is recorded only after the camera check passes, so a refused
                // camera check leaves the previous value in place.
                pendingAction = "Take Photo";

                if (storageGranted) {

                    Intent intent = new Intent(FirstActivity.this, CollageActivity.class);
                    intent.putExtra("ActionFor", ActionTypes.CAMERA);
                    startActivity(intent);
                }
            }
        } else if (v == galleryAction) {

            boolean storageGranted = PermissionUtils.checkStoragePermission(activity);
            pendingAction = "Choose from Library";

            if (storageGranted) {
                Intent intent = new Intent(FirstActivity.this, CollageActivity.class);
                intent.putExtra("ActionFor", ActionTypes.GALLERY);
                startActivity(intent);
            }

        } else if (v == moreAppsAction) {

            AppUtils.openMoreApps(activity);

        } else if (v == myPhotoAction) {
            boolean storageGranted = PermissionUtils.checkStoragePermission(activity);
            pendingAction = "My Photos";

            if (storageGranted) {
                Intent myPhotoIntent = new Intent(FirstActivity.this, MyPhotoActivity.class);
                startActivity(myPhotoIntent);
            }


        }

    }

    /**
     * Opens a system chooser for any image type; the pick returns to onActivityResult under
     * galleryRequestCode.
     */
    private void openGallery() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), galleryRequestCode);
    }

    /**
     * Inserts an empty MediaStore image row first, so the camera app can write the full-size photo
     * to cameraImageUri through EXTRA_OUTPUT; the result arrives under cameraRequestCode.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

        cameraImageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, cameraRequestCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only STORAGE_REQUEST_CODE is handled. An empty grantResults, as when the request is
            // cancelled, does nothing.
            case PermissionUtils.STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // pendingAction chooses which action resumes after storage is granted; a grant
                    // for "Take Photo" goes through openCamera rather than straight to
                    // CollageActivity.
                    if (pendingAction.equals("Take Photo")) {
                        openCamera();
                    } else if (pendingAction.equals("Choose from Library")) {
                        openGallery();
                    } else if (pendingAction.equals("My Photos")) {
                        startActivity(new Intent(FirstActivity.this, MyPhotoActivity.class));
                    }

                }
                return;
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers return a code other than RESULT_OK and are ignored; for the
        // rest, the request code picks the handler.
        if (resultCode == RESULT_OK) {

            if (requestCode == galleryRequestCode) {

                handleGalleryResult(data);

            } else if (requestCode == cameraRequestCode) {

                handleCameraResult(data);
            }
        }
    }

    /**
     * Passes the path component of the returned Uri, not a resolved file path, to CollageActivity
     * in GALLERY mode; a null intent does nothing.
     */
    private void handleGalleryResult(Intent data) {
        if (data != null) {

            String pathOfGalleryImage = data.getData().getPath();
            Intent i = new Intent(FirstActivity.this, CollageActivity.class);
            i.putExtra("ActionFor", ActionTypes.GALLERY);
            i.putExtra("FilePath", pathOfGalleryImage);
            startActivity(i);
        }
    }

    private void handleCameraResult(Intent data) {

        try {

            // Reads the full image the camera wrote to cameraImageUri; if that Uri is null or
            // unreadable, the outer catch logs the error and no editor opens.
            Bitmap thumbnail = MediaStore.Images.Media.getBitmap(
                    getContentResolver(), cameraImageUri);

            // The bitmap is re-encoded as PNG at quality 100 and written to a new file in the
            // external storage root, named by System.currentTimeMillis() followed by .jpg.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");

            try {
                destination.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(destination)) {
                    fo.write(bytes.toByteArray());
                }
            } catch (Exception e) {
                // Without the file the editor has no photo to show, so it is not opened.
                e.printStackTrace();
                return;
            }

            // CollageActivity receives the absolute path of the written copy, not the MediaStore
            // Uri.
            Intent i = new Intent(FirstActivity.this, CollageActivity.class);
            i.putExtra("ActionFor", ActionTypes.CAMERA);
            i.putExtra("FilePath", destination.getAbsolutePath());
            startActivity(i);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so what back does here is left entirely to
        // FontUtils.handleBackPress.
        FontUtils.handleBackPress(activity);
    }

    private void signIn() {

        Log.d("FireBase Login", "signIn");

        // The email and the password are each built by joining AppUtils parts in order; sign-in is
        // asynchronous, and only the listener sees the outcome.
        auth.signInWithEmailAndPassword(
                AppUtils.emailPart1() + AppUtils.emailPart2() + AppUtils.emailPart3()
                        + AppUtils.emailPart4() + AppUtils.emailPart5() + AppUtils.emailPart6()
                        + AppUtils.emailPart7() + AppUtils.emailPart8() + AppUtils.emailPart9()
                        + AppUtils.emailPart10(),
                AppUtils.passwordPart1() + AppUtils.passwordPart2() + AppUtils.passwordPart3() + AppUtils.passwordPart4()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                Log.d("FireBase Login", "signIn:onComplete:" + task.isSuccessful());


                // On failure only a log line is written, so no style URLs are cached for this
                // launch.
                if (task.isSuccessful()) {
                    loadHairStyles(task.getResult().getUser());

                } else {
                    Log.d("FireBase Login", "----->Sign In Failed");
                }
            }
        });


    }

    /**
     * Reads the Hair_Styles node once and stores its entries in preferences under IMAGE_URLS as a
     * JSON array string.
     */
    private void loadHairStyles(FirebaseUser user) {

        databaseRef.child("Hair_Styles").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    GenericTypeIndicator<List<ImageUrl>> t = new GenericTypeIndicator<List<ImageUrl>>() {
                    };

                    // The snapshot maps to a list of ImageUrl, and each entry becomes an object
                    // with one Url key, so two entries with URLs a and b are saved as
                    // [{"Url":"a"},{"Url":"b"}].
                    List<ImageUrl> get_image_urls = dataSnapshot.getValue(t);
                    JSONArray jArray = new JSONArray();
                    for (int i = 0; i < get_image_urls.size(); i++) {
                        JSONObject jo = new JSONObject();
                        jo.put("Url", get_image_urls.get(i).getUrl());
                        jArray.put(jo);

                        Log.e("Path---->", "-" + get_image_urls.get(i).getUrl());

                    }

                    PreferenceUtils.saveString(activity, "IMAGE_URLS", jArray.toString());


                } catch (Exception e) {
                    // Any failure, such as an absent node giving a null list, lands here before
                    // saveString runs, so an earlier IMAGE_URLS value is left as it was.
                    e.printStackTrace();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read, for example one refused by database rules, is only logged.
                Log.e("FireBase Login", "getUser:onCancelled", databaseError.toException());
            }
        });

    }

    //VersionCheckTask
    private class VersionCheckTask extends AsyncTask<Void, Void, String> {

        /**
         * Fetching runs on a background thread, and the comparison runs in onPostExecute on the
         * main thread, where showUpdateDialog can build its dialog.
         */
        @Override
        protected String doInBackground(Void... params) {

            return fetchStoreVersion(params);
        }

        @Override
        protected void onPostExecute(String fetchedVersion) {

            compareVersion(fetchedVersion);
        }

        /**
         * Downloads the store page with a 30-second timeout, using the app's store details page
         * unless the store.page.url system property is set.
         */
        protected String fetchStoreVersion(Void... params) {
            String fetchedTextVersion = null;

            try {
                Document document = Jsoup
                        .connect(System.getProperty("store.page.url",
                                "https://play.google.com/store/apps/details?id="
                                        + FirstActivity.this.getPackageName() + "&hl=en")).timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                if (document != null) {
                    // Finds elements whose own text contains "Current Version" and reads their
                    // siblings' text; each match overwrites the last, so the result is the text of
                    // the last sibling of the last match.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                fetchedTextVersion = sibElemet.text();

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null when the page can't be fetched or has no match, and compareVersion treats null
            // as no update.
            return fetchedTextVersion;
        }

        protected void compareVersion(String fetchedVersion) {
            super.onPostExecute(fetchedVersion);

            try {
                if (fetchedVersion != null && !fetchedVersion.isEmpty()) {
                    // Compared part by part as numbers, a missing part counting as 0: "1.9" is
                    // older than "1.10". A part that is not a number throws and is caught below,
                    // so no dialog appears.
                    String[] current = versionName.split("\\."), fetched = fetchedVersion.split("\\.");
                    // For versionName 2.0 and store version 2.0.1 the parts are [2,0] and [2,0,1];
                    // the first two tie, the third compares 0 with 1, order becomes -1 and the
                    // dialog is shown. The loop stops at the first unequal part.
                    int order = 0;
                    for (int i = 0; order == 0 && i < Math.max(current.length, fetched.length); i++) {
                        order = Integer.compare(i < current.length ? Integer.parseInt(current[i]) : 0,
                                i < fetched.length ? Integer.parseInt(fetched[i]) : 0);
                    }
                    if (order < 0) {
                        showUpdateDialog(fetchedVersion);//Show UpdateDialog with fetched Version
                    }
                }

                // This log line runs whether or not the dialog was shown.
                Log.e("update", "Current version " + versionName + "playstore version "
                        + fetchedVersion);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a titleless dialog on a transparent background that names the newer version and
     * carries an ad when online; Yes dismisses it and opens the store, and No only dismisses it.
     */
    private void showUpdateDialog(String latestVersion) {

        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_dialog);//Include_Admob
        TextView txt_version_detail = dialog.findViewById(R.id.txt_version_detail);
        txt_version_detail.setText(String.format("A new version(V" + latestVersion + ") of the app is available! \n\nDo you want to update it now?"));
        Button yes = dialog.findViewById(R.id.btn_updatenow);
        Button no = dialog.findViewById(R.id.btn_no);

        // The same child-directed tag and G maximum content rating go with every ad request in
        // this class.
        Bundle extras = new Bundle();
        extras.putBoolean("tag_for_under_age_of_consent", true);
        extras.putString("max_ad_content_rating", "G");
        final AdView adView = dialog.findViewById(R.id.adView);
        if (AppUtils.hasInternetConnection(activity)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            adView.loadAd(request);
        } else {
            adView.setVisibility(View.GONE);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPlayStore();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void openPlayStore() {

        try {
            // Uses the market scheme for this package; if no app handles it, the exception is
            // caught and logged and nothing opens.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from onCreate and again from onAdClosed after each close.
     */
    private void loadInterstitialAd() {
        Bundle extras = new Bundle();
        extras.putBoolean("tag_for_under_age_of_consent", true);
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        interstitialAd.loadAd(adRequest);

    }

    private void loadBannerAd() {
        Bundle extras = new Bundle();
        extras.putBoolean("tag_for_under_age_of_consent", true);
        extras.putString("max_ad_content_rating", "G");
        // Looks up the banner in the activity layout; onCreate calls this only when it found a
        // connection.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);

    }

}
