/*
 * Shows a grid of image files given by path, each resized and center-cropped to a fixed size, and
 * opens ZoomActivity with the tapped file's path. The screen width is read once in the constructor
 * and used for the thumbnail width in every bind. Because it extends ClickableAdapter, its holders
 * also forward row taps and long taps to any listeners set there.
 */
package com.tordarix.womenhairstyle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tordarix.womenhairstyle.R;
import com.tordarix.womenhairstyle.activity.ZoomActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends ClickableAdapter {

    private Activity activity;
    private ArrayList<String> paths;
    /**
     * Screen width in pixels at construction time; it is not read again afterwards.
     */
    private int screenWidth;

    public PhotoAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    @Override
    public ItemClickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemClickHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates myphoto_item with the activity's inflater; the PhotoHolder constructor then
        // registers the ClickableAdapter row listeners.
        View layoutView = LayoutInflater.from(activity).inflate(R.layout.myphoto_item, parent, false);

        return new PhotoHolder(layoutView);
    }


    @Override
    public void onBindViewHolder(ClickableAdapter.ItemClickHolder viewHolder, final int position) {
        PhotoHolder holder = (PhotoHolder) viewHolder;

        File file = new File(paths.get(position));
        // Loads the file at this position, with ic_empty as both the placeholder and the error drawable.
        // The size arguments are half the screen width and 300; on a 1080-pixel-wide display that
        // is 540 and 300.
        Picasso.with(activity)
                .load(file)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .resize((screenWidth / 2), 300)
                .centerCrop()
                .into(holder.thumb);
        // The thumbnail's own listener opens ZoomActivity with the path under ImagePath, while the
        // row-level listeners from ClickableAdapter sit on the whole item view.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ZoomActivity.class);
                intent.putExtra("ImagePath", paths.get(position));
                activity.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class PhotoHolder extends ItemClickHolder {
        private ImageView thumb;

        /**
         * Calling super wires the row click and long-click forwarding before the thumbnail is
         * looked up.
         */
        public PhotoHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.ivItemGridImage);
        }
    }
}
