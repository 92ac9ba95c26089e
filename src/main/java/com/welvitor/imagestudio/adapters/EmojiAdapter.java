/*
 * Reuses LabelAdapter's text cells for emoji. It fills the labels from one of four string-array
 * resources and reports a tapped emoji's text to the EmojiClickListener.
 */
package com.welvitor.imagestudio.adapters;

import android.content.Context;

import com.welvitor.imageeditpro.R;

/**
 * The emoji of one category at a time: 0 smiles, 1 people, 2 nature, 3 places.
 */
public class EmojiAdapter extends LabelAdapter {
    private static final int[] CATEGORIES = {
            R.array.emoji_smiles, R.array.emoji_people, R.array.emoji_nature, R.array.emoji_places};
    private final Context context;

    public interface EmojiClickListener {
        void onEmojiSelected(String code);
    }

    public EmojiAdapter(Context context, EmojiClickListener listener, int category) {
        // labels starts as null and is filled by setCategory before the constructor returns.
        super(null, (position, code) -> listener.onEmojiSelected(code));
        this.context = context;
        setCategory(category);
    }

    public void setCategory(int category) {
        // category indexes CATEGORIES, so it must be 0 to 3; notifyDataSetChanged then redraws the
        // cells with the new set.
        labels = context.getResources().getStringArray(CATEGORIES[category]);
        notifyDataSetChanged();
    }
}
