/*
 * Bottom sheet that lets the user pick a brush color from a scrolling row and adjust opacity and
 * size with two seek bars, reporting each change to one PropertiesListener. onCreateView inflates
 * the layout, and onViewCreated registers this fragment as the change listener for both seek bars
 * and attaches the color adapter. Seek bar moves are told apart by view id and leave the sheet
 * open, while a color pick closes it. The listener may be null, and each path checks it before
 * use.
 */
package com.welvitor.imagestudio.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvitor.imageeditpro.R;
import com.welvitor.imagestudio.adapters.ColorAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PropertiesDialog extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {
    private PropertiesListener listener;

    public interface PropertiesListener {
        void onColorPicked(int color);

        void onOpacityChanged(int opacity);

        void onSizeChanged(int size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView colorList = view.findViewById(R.id.rvColors);
        SeekBar opacity = view.findViewById(R.id.sbOpacity);
        SeekBar size = view.findViewById(R.id.sbSize);
        opacity.setOnSeekBarChangeListener(this);
        size.setOnSeekBarChangeListener(this);
        // Horizontal and not reversed, giving a single scrolling row of colors.
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout on updates.
        colorList.setHasFixedSize(true);
        ColorAdapter colorAdapter = new ColorAdapter(getContext());
        colorAdapter.setColorSelectListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int colorCode) {
                // With no listener set, tapping a color does nothing, not even dismiss(). Otherwise
                // dismiss() runs before the color is passed on.
                if (PropertiesDialog.this.listener != null) {
                    PropertiesDialog.this.dismiss();
                    PropertiesDialog.this.listener.onColorPicked(colorCode);
                }
            }
        });
        colorList.setAdapter(colorAdapter);
    }

    /**
     * Set this before the user interacts; changes made while it is null are dropped.
     */
    public void setListener(PropertiesListener propertiesListener) {
        this.listener = propertiesListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set from code is forwarded the same way as a drag.
        switch (seekBar.getId()) {
            case R.id.sbOpacity :
                if (this.listener != null) {
                    // The raw progress value is passed on, so its range is whatever max the layout
                    // gives this seek bar.
                    this.listener.onOpacityChanged(progress);
                }
                return;
            case R.id.sbSize :
                if (this.listener != null) {
                    this.listener.onSizeChanged(progress);
                }
                return;
            // Any other seek bar using this listener is ignored.
            default:
                return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
