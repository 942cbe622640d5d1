/*
 * Tests the photo flow under Robolectric. From the home screen, the camera and gallery actions ask
 * for permissions, then start a capture or a chooser and pass the result to CollageActivity
 * through the FilePath and ActionFor extras. Inside the editor, styles are added through faked
 * Material_Activity results, removed and picked again from the list, and saved into the app's
 * image folder. An editor started without FilePath must take or pick a photo itself.
 */
package com.tordarix.womenhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.tordarix.womenhairstyle.activity.CollageActivity;
import com.tordarix.womenhairstyle.activity.FirstActivity;
import com.tordarix.womenhairstyle.activity.Material_Activity;
import com.tordarix.womenhairstyle.util.ActionTypes;
import com.tordarix.womenhairstyle.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;

public class EditorTest extends AppCase {

    /**
     * Passed straight to onRequestPermissionsResult to act as the user granting storage access.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    private FirstActivity home() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private static void assertOpensEditor(Intent intent, int actionFor) {
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(actionFor, intent.getIntExtra("ActionFor", -1));
    }

    @Test
    public void cameraActionAsksForPermissionsThenTakesPhotoForEditor() throws Exception {
        FirstActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.camera_action).performClick();
        // With nothing granted, the first click asks for the camera.
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // With only the camera granted, the next click asks for storage with code 123, and
        // answering that request lets FirstActivity go on to start the capture.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.camera_action).performClick();
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(123, STORAGE, GRANTED);

        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Three bytes are registered at the output Uri so the home screen has data to copy; the
        // test then only checks that the FilePath file exists.
        shadowOf(home.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadow.getNextStartedActivity();
        assertOpensEditor(editor, ActionTypes.CAMERA);
        assertTrue(new File(editor.getStringExtra("FilePath")).exists());

        // Once both permissions are held, the click requests nothing, and the next started
        // activity is the editor with ActionFor CAMERA.
        shadowOf(app).grantPermissions(STORAGE);
        home.findViewById(R.id.camera_action).performClick();
        assertOpensEditor(shadow.getNextStartedActivity(), ActionTypes.CAMERA);
    }

    @Test
    public void galleryActionAsksForPermissionThenOpensEditorOnPickedPhoto() {
        FirstActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.gallery_action).performClick();
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(123, STORAGE, GRANTED);

        // The chooser carries the GET_CONTENT intent in EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A file Uri result reaches the editor as its plain path, /sdcard/me.png.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/me.png")));
        Intent editor = shadow.getNextStartedActivity();
        assertOpensEditor(editor, ActionTypes.GALLERY);
        assertEquals("/sdcard/me.png", editor.getStringExtra("FilePath"));

        shadowOf(app).grantPermissions(STORAGE);
        home.findViewById(R.id.gallery_action).performClick();
        assertOpensEditor(shadow.getNextStartedActivity(), ActionTypes.GALLERY);
    }

    /**
     * Fakes Material_Activity returning a local style; idling the main looper runs anything the
     * result posted.
     */
    private static void pickStyle(CollageActivity editor, int style) {
        editor.findViewById(R.id.add_style).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Material_Activity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("IsLocal_Image", true).putExtra("Image", style));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads back, through the drawable's shadow, the resource id the overlay's image was created
     * from.
     */
    private static int shownStyle(CollageActivity editor) {
        return shadowOf(((ImageView) editor.findViewById(R.id.style_overlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void editorLaysPickedStylesOverPhotoAndSavesIntoMyPhotos() throws Exception {
        // A real PNG, so that MediaStore's getBitmap can decode it in the editor.
        File photo = writeFile(new File(app.getCacheDir(), "photo.png"), png());
        Intent intent = new Intent(app, CollageActivity.class)
                .putExtra("ActionFor", ActionTypes.GALLERY).putExtra("FilePath", photo.getPath());
        CollageActivity editor = Robolectric.buildActivity(CollageActivity.class, intent).setup().visible().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.photo)).getDrawable());

        pickStyle(editor, R.drawable.style_santa_1);
        pickStyle(editor, R.drawable.style_tree_2);
        RecyclerView frames = editor.findViewById(R.id.frames_list);
        // After two picks the list holds both, and the overlay shows the later one.
        assertEquals(2, frames.getAdapter().getItemCount());
        assertEquals(R.drawable.style_tree_2, shownStyle(editor));

        // crossimage in the second row removes that style, leaving one entry; tapping row 0 then
        // shows the first style again.
        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.crossimage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frames.getAdapter().getItemCount());
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(R.drawable.style_santa_1, shownStyle(editor));

        editor.findViewById(R.id.save_photo).performClick();
        // Exactly one non-empty image must now be in the folder.
        assertEquals(1, AppUtils.getImagePaths().size());
        assertTrue(new File(AppUtils.getImagePaths().get(0)).length() > 0);
    }

    @Test
    public void editorWithoutPhotoTakesOrPicksOne() throws Exception {
        // Each round builds a fresh editor without FilePath, so onCreate itself starts the request
        // for a photo.
        for (int actionFor : new int[]{ActionTypes.CAMERA, ActionTypes.GALLERY}) {
            Intent intent = new Intent(app, CollageActivity.class).putExtra("ActionFor", actionFor);
            CollageActivity editor = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
            Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
            Uri result = Uri.fromFile(writeFile(new File(app.getCacheDir(), "picked.png"), png()));
            if (actionFor == ActionTypes.CAMERA) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
                // The editor reads the camera photo from the EXTRA_OUTPUT Uri, not from the
                // result's data, so the PNG is registered there.
                shadowOf(app.getContentResolver()).registerInputStream(
                        (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(png()));
            } else {
                assertEquals(Intent.ACTION_CHOOSER, request.getAction());
            }
            // The same result intent serves both rounds; the camera branch ignores its data Uri.
            shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(result));
            assertNotNull(((ImageView) editor.findViewById(R.id.photo)).getDrawable());
        }
    }
}
