/*
 * Shows a list of MediaImage frames as thumbnails, each with a remove button. Local frames load
 * from their local image and remote ones from their URL through Picasso, and the progress bar is
 * hidden once Picasso reports success or error. A row tap reaches the OnFrameClickListener when
 * the frame is local, or when it is remote and a connection is present; otherwise a no-internet
 * message is shown. The remove button deletes the frame from the same list object passed to the
 * constructor and refreshes the whole list.
 */
package com.tordarix.womenhairstyle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.helper.AppHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tordarix.womenhairstyle.R;
import com.tordarix.womenhairstyle.model.MediaImage;
import com.tordarix.womenhairstyle.util.AppUtils;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter {

    public interface OnFrameClickListener {

        public void onFrameClick(MediaImage frame);
    }

    /**
     * May be null, in which case row taps do nothing.
     */
    private OnFrameClickListener listener = null;

    AppHelper helper;

    private Activity activity;

    private List<MediaImage> frames;

    public FrameAdapter(Activity activity, List<MediaImage> frames, OnFrameClickListener listener) {
        this.activity = activity;
        this.frames = frames;
        this.listener = listener;
        helper = new AppHelper(activity);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        bindHolder((FrameHolder) viewHolder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FrameHolder createHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_frame_row, parent, false);
        return new FrameHolder(layoutView);
    }

    public void bindHolder(final FrameHolder holder, final int position) {

        final MediaImage frame = frames.get(position);

        if (frame.isLocal()) {
            Picasso.with(activity).load(frame.getLocalImage()).into(holder.thumb, new Callback() {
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
            // Only remote loads show the spinner first; both branches hide it whether Picasso
            // succeeds or fails.
            holder.progress.setVisibility(View.VISIBLE);

            Picasso.with(activity).load(frame.getImage_Url()).into(holder.thumb, new Callback() {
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

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The frame is looked up again by position at tap time, and a remote frame
                    // needs a connection before the listener sees it.
                    if (frames.get(position).isLocal()) {
                        listener.onFrameClick(frames.get(position));
                    } else {
                        if (AppUtils.hasInternetConnection(activity)) {
                            listener.onFrameClick(frames.get(position));
                        } else {
                            AppUtils.showNoInternetMessage(activity);
                        }
                    }
                }

            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is the one captured at bind time, so notifyDataSetChanged is needed
                // to rebind every row with its new index: removing B from [A, B, C] leaves [A, C],
                // and C is rebound at position 1.
                frames.remove(position);
                FrameAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public class FrameHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        public ImageView removeButton;
        LinearLayout root;
        ProgressBar progress;


        /**
         * Looks up the thumbnail, remove button, clickable root and progress bar in
         * single_frame_row.
         */
        public FrameHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.imagethumb);
            removeButton = itemView.findViewById(R.id.crossimage);
            root = itemView.findViewById(R.id.rootlout);
            progress = itemView.findViewById(R.id.progress);

        }
    }
}
