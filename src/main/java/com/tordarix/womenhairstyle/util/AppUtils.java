package com.tordarix.womenhairstyle.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.tordarix.womenhairstyle.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AppUtils {

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Ads are shown only while online, the same rule as the home screen's banner.
     */
    public static boolean shouldShowAds(Context context) {
        return hasInternetConnection(context);
    }

    public static void showNoInternetMessage(Context context) {
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the publisher's list of apps in the store.
     */
    public static void openMoreApps(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + activity.getString(R.string.publisher_name))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder the editor saves photos into.
     */
    public static File getImageFolder() {
        return new File(Environment.getExternalStorageDirectory(), "WomenHairstyle");
    }

    /**
     * Paths of the image files in the editor's folder, sorted by name.
     */
    public static ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = getImageFolder().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().matches("(?i).*\\.(png|jpe?g)")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    // The app's own account, a placeholder of the example.com domain, in the parts signIn joins.
    public static String emailPart1() { return "hair"; }
    public static String emailPart2() { return "style"; }
    public static String emailPart3() { return "."; }
    public static String emailPart4() { return "app"; }
    public static String emailPart5() { return "@"; }
    public static String emailPart6() { return "exa"; }
    public static String emailPart7() { return "mple"; }
    public static String emailPart8() { return "."; }
    public static String emailPart9() { return "c"; }
    public static String emailPart10() { return "om"; }

    public static String passwordPart1() { return "pla"; }
    public static String passwordPart2() { return "ce"; }
    public static String passwordPart3() { return "hol"; }
    public static String passwordPart4() { return "der"; }
}
