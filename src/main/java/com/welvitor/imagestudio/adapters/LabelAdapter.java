/*
 * Binds each object in labels to a text cell through its toString. On a tap it passes the cell's
 * current position and that same text to the listener.
 */
package com.welvitor.imagestudio.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvitor.imageeditpro.R;

/**
 * A row or grid of text cells; a tap reports the cell's position and text.
 */
public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LabelClickListener listener;
    /**
     * Package-visible and reassignable, so EmojiAdapter can swap in a new set. Object[] lets
     * callers pass enum constants as well as strings.
     */
    Object[] labels;

    public interface LabelClickListener {
        void onLabelClick(int position, String label);
    }

    public LabelAdapter(Object[] labels, LabelClickListener listener) {
        this.labels = labels;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_label, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(labels[position].toString());
        holder.itemView.setOnClickListener(view -> {
            // The holder's position at tap time, not at bind time, indexes labels, so the reported
            // text matches the cell that was tapped.
            int at = holder.getAdapterPosition();
            listener.onLabelClick(at, labels[at].toString());
        });
    }

    @Override
    public int getItemCount() {
        // Reads labels on each call, so a swapped array changes the count once
        // notifyDataSetChanged runs.
        return labels.length;
    }
}
