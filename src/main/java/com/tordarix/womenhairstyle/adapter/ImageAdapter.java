/*
 * Shows StyleImage thumbnails in a RecyclerView, loading each one with Picasso from its local
 * image or from its URL. A progress bar is shown for remote loads and hidden when Picasso
 * finishes, whether or not the load succeeded. A thumbnail tap reaches the OnImageClickListener
 * when the image is local, or when it is remote and a connection is present; otherwise a
 * no-internet message is shown.
 */
package com.tordarix.womenhairstyle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tordarix.womenhairstyle.R;
import com.tordarix.womenhairstyle.model.StyleImage;
import com.tordarix.womenhairstyle.util.AppUtils;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    public interface OnImageClickListener {

        public void onImageClick(StyleImage frame);
    }

    /**
     * Null means taps are ignored.
     */
    private OnImageClickListener listener = null;

    private Activity activity;

    private ArrayList<StyleImage> images;

    public ImageAdapter(Activity activity, ArrayList<StyleImage> images, OnImageClickListener listener) {
        this.images = images;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        bindHolder((ImageHolder) viewHolder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        return new ImageHolder(layoutView);
    }

    /**
     * position is fixed when the row is bound and is used again inside the click listener to look
     * up the image.
     */
    public void bindHolder(final ImageHolder holder, final int position) {

        final StyleImage styleImage = images.get(position);

        if (styleImage.islocal_image()) {
            Picasso.with(activity).load(styleImage.getLocal_image()).into(holder.thumb, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progress.setVisibility(View.GONE);

                }

                @Override
                public void onError() {
                    holder.progress.setVisibility(View.GONE);

                }
            });
        } else {
            // Only remote loads show the spinner first; both callbacks hide it once the load ends.
            holder.progress.setVisibility(View.VISIBLE);

            Picasso.with(activity).load(styleImage.getImage_url()).into(holder.thumb, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progress.setVisibility(View.GONE);

                }

                @Override
                public void onError() {
                    holder.progress.setVisibility(View.GONE);

                }
            });

        }
        // Only the thumbnail, not the whole row, carries the click listener.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    if (images.get(position).islocal_image()) {
                        listener.onImageClick(images.get(position));
                    } else {
                        if (AppUtils.hasInternetConnection(activity)) {
                            listener.onImageClick(images.get(position));
                        } else {
                            AppUtils.showNoInternetMessage(activity);
                        }
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        ProgressBar progress;


        /**
         * Finds imagethumb and progress in row_layout.
         */
        public ImageHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.imagethumb);
            progress = itemView.findViewById(R.id.progress);


        }
    }
}
