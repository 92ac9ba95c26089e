/*
 * Shows an emoji picker in a bottom sheet and reports the chosen code to an optional listener.
 * setupDialog inflates the layout, attaches a callback that closes the fragment once the sheet is
 * swiped to hidden, fills a grid with the adapter, and wires the four tab images. Each tab handler
 * marks only its own image as selected and switches the adapter's category, so the selected flags
 * on the views are the only record of the active tab. The adapter calls onEmojiSelected on a tap,
 * which forwards the code and then closes the sheet.
 */
package com.welvitor.imagestudio.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvitor.imageeditpro.R;
import com.welvitor.imagestudio.adapters.EmojiAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with a five-column emoji grid and four category tabs. A picked code goes to
 * selectListener, then dismiss() runs.
 */
public class EmojiDialog extends BottomSheetDialogFragment implements EmojiAdapter.EmojiClickListener {
    private EmojiAdapter adapter;
    private EmojiSelectListener selectListener;

    /**
     * Only the hidden state is acted on; sliding and the other states such as dragging or settling
     * are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // The sheet was swiped away
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                EmojiDialog.this.dismiss();
            }
        }
    };

    /**
     * Receives the code the adapter passed to onEmojiSelected, unchanged.
     */
    public interface EmojiSelectListener {
        void onEmojiPicked(String emoji);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.fragment_bottom_emoji_dialog, null);
        dialog.setContentView(view);
        // The bottom-sheet behavior sits on the layout params of the parent that setContentView
        // placed the view in, so this lookup must come after setContentView; the cast assumes that
        // parent is laid out by a CoordinatorLayout.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        // Only a BottomSheetBehavior gets the callback; with any other behavior a swipe to hidden
        // would not reach dismiss().
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(this.sheetCallback);
        }
        ((View) view.getParent()).setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent));
        RecyclerView emojiList = view.findViewById(R.id.bottom_emoji_dialog_content_recyclerview);
        // Five emoji per row.
        emojiList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // starts on category 0 (smiles)
        adapter = new EmojiAdapter(requireContext(), this, 0);
        emojiList.setAdapter(adapter);
        AppCompatImageView smiles = view.findViewById(R.id.bottom_emoji_dialog_smiles_imageview);
        AppCompatImageView people = view.findViewById(R.id.bottom_emoji_dialog_people_imageview);
        AppCompatImageView nature = view.findViewById(R.id.bottom_emoji_dialog_nature_imageview);
        AppCompatImageView places = view.findViewById(R.id.bottom_emoji_dialog_places_imageview);
        // Each lambda captures all four images so its handler can clear the other three tabs as
        // well as select its own.
        smiles.setOnClickListener(clicked -> onSmilesClicked(smiles, people, nature, places, clicked));
        people.setOnClickListener(clicked -> onPeopleClicked(smiles, people, nature, places, clicked));
        nature.setOnClickListener(clicked -> onNatureClicked(smiles, people, nature, places, clicked));
        places.setOnClickListener(clicked -> onPlacesClicked(smiles, people, nature, places, clicked));
        // Marks the smiles tab as active to match the adapter's starting category 0.
        smiles.setSelected(true);
    }

    /**
     * Tab to category mapping used by the four handlers: smiles 0, people 1, nature 2, places 3;
     * tapping places, for example, selects only that image and calls setCategory(3).
     */
    private void onPlacesClicked(AppCompatImageView smiles, AppCompatImageView people, AppCompatImageView nature,
            AppCompatImageView places, View clicked) {
        smiles.setSelected(false);
        people.setSelected(false);
        nature.setSelected(false);
        places.setSelected(true);
        adapter.setCategory(3);
    }

    private void onNatureClicked(AppCompatImageView smiles, AppCompatImageView people, AppCompatImageView nature,
            AppCompatImageView places, View clicked) {
        smiles.setSelected(false);
        people.setSelected(false);
        nature.setSelected(true);
        places.setSelected(false);
        adapter.setCategory(2);
    }

    private void onPeopleClicked(AppCompatImageView smiles, AppCompatImageView people, AppCompatImageView nature,
            AppCompatImageView places, View clicked) {
        smiles.setSelected(false);
        people.setSelected(true);
        nature.setSelected(false);
        places.setSelected(false);
        adapter.setCategory(1);
    }

    private void onSmilesClicked(AppCompatImageView smiles, AppCompatImageView people, AppCompatImageView nature,
            AppCompatImageView places, View clicked) {
        smiles.setSelected(true);
        people.setSelected(false);
        nature.setSelected(false);
        places.setSelected(false);
        adapter.setCategory(0);
    }

    /**
     * May stay null. Picks then still reach dismiss() but go nowhere else.
     */
    public void setSelectListener(EmojiSelectListener emojiSelectListener) {
        // A later call replaces the earlier listener, since only one is kept.
        this.selectListener = emojiSelectListener;
    }

    @Override
    public void onEmojiSelected(String code) {
        // The listener runs before dismiss(), so it gets the code while the sheet is still showing.
        if (this.selectListener != null) {
            this.selectListener.onEmojiPicked(code);
        }
        // Runs whether or not a listener is set, so every pick closes the sheet.
        dismiss();
    }
}
