/*
 * Lays out one cell for each colour in the palette resource, paints each cell in its colour and
 * reports a tapped cell's colour to the listener, if one is set.
 */
package com.welvitor.imagestudio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvitor.imageeditpro.R;

/**
 * A row of the palette's colour swatches; a tap reports that swatch's colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read once from the palette resource; its length is the number of cells.
     */
    private final int[] colors;
    private ColorSelectListener listener;

    public interface ColorSelectListener {
        void onColorSelected(int colorCode);
    }

    public ColorAdapter(Context context) {
        colors = context.getResources().getIntArray(R.array.palette);
    }

    public void setColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder is enough, because a cell's only state is its background and its
        // click listener.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(colors[position]);
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time rather than taken from bind, so a reused holder
            // reports the cell it now shows. With no listener the tap does nothing.
            if (listener != null) listener.onColorSelected(colors[holder.getAdapterPosition()]);
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
