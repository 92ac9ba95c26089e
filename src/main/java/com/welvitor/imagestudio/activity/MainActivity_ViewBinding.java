/*
 * Binds MainActivity's two background views to its fields and routes taps on the gallery, camera
 * and info views to the matching activity methods through debouncing listeners. The three
 * clickable views are kept in private fields so unbind can detach their listeners; unbind also
 * nulls the activity's fields and throws if called a second time.
 */
package com.welvitor.imagestudio.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvitor.imageeditpro.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    private View galleryButton,cameraButton;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mBgImageView = Utils.findRequiredViewAsType(source, R.id.main_bg_imageview, "field 'mBgImageView'", ImageView.class);
        target.mBgImageViewContainer = Utils.findRequiredView(source, R.id.main_bg_imageview_container, "field 'mBgImageViewContainer'");

        // These three views get only a listener, no field in the activity.
        View view = Utils.findRequiredView(source, R.id.main_gallery_btn, "method 'onGalleryBtnClick'");
        galleryButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onGalleryBtnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.main_camera_btn, "method 'onCameraBtnClick'");
        cameraButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onCameraBtnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.main_info_imageview, "method 'onInfoClick'");
        infoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onInfoClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mBgImageView = null;
        target.mBgImageViewContainer = null;
        // Removing the listeners drops the anonymous classes that still hold the activity through
        // the captured target.
        for (View view : new View[]{galleryButton, cameraButton, infoView}) view.setOnClickListener(null);
    }

    /**
     * Declared after the constructor but set there like the two fields above; field order in the
     * class has no effect.
     */
    private View infoView;
}
