/*
 * Base adapter that turns row taps into AdapterView-style item callbacks. Each ItemClickHolder
 * registers itself as the click and long-click listener of its row view, and its handlers go
 * through dispatchClick or dispatchLongClick. These call the matching listener only when one is
 * set, passing null for the AdapterView plus the row view, adapter position and item id.
 */
package com.tordarix.womenhairstyle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

public abstract class ClickableAdapter extends RecyclerView.Adapter<ClickableAdapter.ItemClickHolder> {
    /**
     * Either listener may stay null, and taps of that kind are then ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public class ItemClickHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ItemClickHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this); // bind the listener
            itemView.setOnLongClickListener(this); // bind the listener
        }

        @Override
        public void onClick(View v) {
            dispatchClick(this);
        }

        @Override
        public boolean onLongClick(View v) {
            dispatchLongClick(this);
            // Returning true consumes the long press, so a plain click is not also delivered for
            // it.
            return true;
        }

    }

    private void dispatchClick(ItemClickHolder holder) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
    }

    private void dispatchLongClick(ItemClickHolder holder) {
        if (itemLongClickListener != null)
            itemLongClickListener.onItemLongClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
    }
}
