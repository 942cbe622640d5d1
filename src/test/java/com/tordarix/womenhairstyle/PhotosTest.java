/*
 * Robolectric tests for the saved-photo grid and the zoom screen. Each test writes image files
 * into AppUtils.getImageFolder() through the inherited writeFile helper, then builds the activity
 * under test. The tests then act on its views and check either the activity that was started or
 * the values in the image matrix. A tap in the grid is expected to pass a photo's path to
 * ZoomActivity under the "ImagePath" extra, and the zoom helper starts that activity the same way.
 */
package com.tordarix.womenhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.tordarix.womenhairstyle.activity.MyPhotoActivity;
import com.tordarix.womenhairstyle.activity.ZoomActivity;
import com.tordarix.womenhairstyle.adapter.ClickableAdapter;
import com.tordarix.womenhairstyle.util.AppUtils;
import com.tordarix.womenhairstyle.util.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class PhotosTest extends AppCase {

    @Test
    public void myPhotosListsSavedPhotosAndTapOpensZoom() throws Exception {
        // Two .png names and one .jpg all hold png() bytes, and the grid is expected to show all
        // three, so the listing must accept both extensions.
        for (String name : new String[]{"1.png", "2.png", "3.jpg"}) {
            writeFile(new File(AppUtils.getImageFolder(), name), png());
        }
        MyPhotoActivity photos = Robolectric.buildActivity(MyPhotoActivity.class).setup().visible().get();
        // Running the queued main-looper work lets the grid bind its items;
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = photos.findViewById(R.id.my_recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivItemGridImage).performClick();
        Intent zoom = shadowOf(photos).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The expected path comes from AppUtils.getImagePaths(), so item 1 of the grid must match
        // entry 1 of that list.
        assertEquals(AppUtils.getImagePaths().get(1), zoom.getStringExtra("ImagePath"));

        // A one-element array lets the lambda record the position, because a captured local
        // variable must be effectively final.
        int[] pressed = {-1};
        ((ClickableAdapter) grid.getAdapter()).setOnItemLongClickListener((parent, view, position, id) -> {
            pressed[0] = position;
            return true;
        });
        // This long-clicks the whole item view, whereas the earlier tap clicked the image inside
        // the item.
        grid.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        assertEquals(2, pressed[0]);
    }

    private ZoomActivity zoom(String path) {
        Intent intent = new Intent(app, ZoomActivity.class).putExtra("ImagePath", path);
        return Robolectric.buildActivity(ZoomActivity.class, intent).setup().visible().get();
    }

    @Test
    public void zoomSharesPhotoAndUpCloses() throws Exception {
        String path = writeFile(new File(AppUtils.getImageFolder(), "1.png"), png()).getPath();
        ZoomActivity zoom = zoom(path);
        shadowOf(zoom).clickMenuItem(R.id.action_done);
        Intent chooser = shadowOf(zoom).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(zoom).clickMenuItem(android.R.id.home);
        assertTrue(zoom.isFinishing());
    }

    /**
     * Each x,y pair becomes one pointer and pointer i gets id i, so (200,200,400,200) gives two
     * pointers; an odd trailing value is dropped by the integer division.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Index MSCALE_X holds the horizontal scale and MTRANS_X holds the horizontal offset.
     */
    private static float[] matrix(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void pinchZoomsAndDragMovesPhoto() throws Exception {
        TouchImageView image = zoom(writeFile(new File(AppUtils.getImageFolder(), "1.png"), png()).getPath())
                .findViewById(R.id.image);
        image.setImageResource(R.drawable.style_santa_1);
        // The baseline scale is read after the drawable is replaced, so the later comparison is
        // against that image.
        float scale = matrix(image)[Matrix.MSCALE_X];

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        // The pointer index 1 shifted into the action bits marks the second finger going down, at
        // x=400.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 200, 400, 200));
        // Both fingers move 40 outward on each step, so their spacing grows from 200 to 600 at
        // step 5, three times the start; the test asserts only more than 1.5 times.
        for (int step = 1; step <= 5; step++) {
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200 - 40 * step, 200, 400 + 40 * step, 200));
        }
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200, 600, 200));
        assertTrue(matrix(image)[Matrix.MSCALE_X] > scale * 1.5f);

        // After the pointer-up, finger 0 is left at x=0 from the last event, so moving it to 50 is
        // a 50-pixel drag, and the offset must grow by exactly 50.
        float x = matrix(image)[Matrix.MTRANS_X];
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 200));
        assertEquals(x + 50, matrix(image)[Matrix.MTRANS_X], 0.01);
    }
}
