/*
 * Wires the edit screen's layout to EditImageActivity: the constructor looks up each view by id,
 * stores it in the activity's fields and attaches click listeners that call the matching activity
 * methods, and unbind reverses all of it. Views that carry a listener are also kept in private
 * fields here, so unbind can later detach every listener. Construction needs the inflated layout
 * as source, and unbind may run only once.
 */
package com.welvitor.imagestudio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvitor.imageeditpro.R;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * One instance per bound activity; it holds the activity until unbind clears the reference.
 */
public class EditImageActivity_ViewBinding implements Unbinder {
    private EditImageActivity target;

    /**
     * The fifteen clickable views, each set once in the constructor, kept so unbind can remove the
     * listener from each.
     */
    private View cameraImageView,galleryImageView,saveImageView,closeImageView,
            hideToolsBtn,showToolsBtn,undoBtn,redoBtn,backBtn,
            shareImageView,rotateAntiBtn,rotateBtn,cropBtn,cropOkBtn,cropCancelBtn;

    /**
     * Any missing id makes the lookup fail and construction stops; the quoted description names
     * the field or method in that error.
     */
    public EditImageActivity_ViewBinding(EditImageActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.edit_image_camera_imageview, "field 'mCameraImageView' and method 'onCameraImageView'");
        // castView checks that the found view really is an ImageView before it is assigned to the
        // activity.
        target.mCameraImageView = Utils.castView(view, R.id.edit_image_camera_imageview, "field 'mCameraImageView'", ImageView.class);
        cameraImageView = view;
        // The debouncing listener drops a second tap that comes in quick succession, so a double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                // Calls the activity through the captured target, so this listener keeps the
                // activity reachable until unbind removes it.
                target.onCameraImageView();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_gallery_imageview, "field 'mGalleryImageView' and method 'onGalleryImageView'");
        target.mGalleryImageView = Utils.castView(view, R.id.edit_image_gallery_imageview, "field 'mGalleryImageView'", ImageView.class);
        galleryImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onGalleryImageView();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_save_imageview, "field 'mSaveImageView' and method 'onSaveClick'");
        target.mSaveImageView = Utils.castView(view, R.id.edit_image_save_imageview, "field 'mSaveImageView'", ImageView.class);
        saveImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onSaveClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_close_imageview, "field 'mCloseImageView' and method 'onCloseClick'");
        target.mCloseImageView = Utils.castView(view, R.id.edit_image_close_imageview, "field 'mCloseImageView'", ImageView.class);
        closeImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onCloseClick();
            }
        });

        // These views are bound as fields only and get no listener, so nothing for them appears in
        // the loop in unbind.
        target.mPhotoEditorView = Utils.findRequiredViewAsType(source, R.id.edit_image_photo_editorview, "field 'mPhotoEditorView'", PhotoEditorView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.edit_image_title_textview, "field 'mTitleTextView'", TextView.class);
        target.mConstraintRecyclerView = Utils.findRequiredViewAsType(source, R.id.edit_image_constraint_recyclerview, "field 'mConstraintRecyclerView'", RecyclerView.class);
        target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R.id.edit_image_filter_recyclerview, "field 'mFilterRecyclerView'", RecyclerView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.edit_image_rootview, "field 'mRootView'", ConstraintLayout.class);

        // The tool and history buttons are stored as plain View, so no type check is made for
        // them.
        view = Utils.findRequiredView(source, R.id.edit_image_hide_tools_btn, "field 'mHideToolsBtn' and method 'onHideToolsClick'");
        target.mHideToolsBtn = view;
        hideToolsBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onHideToolsClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_show_tools_btn, "field 'mShowToolsBtn' and method 'onShowToolsClick'");
        target.mShowToolsBtn = view;
        showToolsBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onShowToolsClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_undo_btn, "field 'mUndoBtn' and method 'onUndoClick'");
        target.mUndoBtn = view;
        undoBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onUndoClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_redo_btn, "field 'mRedoBtn' and method 'onRedoClick'");
        target.mRedoBtn = view;
        redoBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onRedoClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_back_btn, "field 'mBackBtn' and method 'onBackClick'");
        target.mBackBtn = view;
        backBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onBackClick();
            }
        });

        // The ad view, the two crop layouts and the crop image view are field-only as well; the
        // two layouts stay untyped View.
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.edit_image_adview, "field 'mAdView'", AdView.class);
        target.mCropPanelLayout = Utils.findRequiredView(source, R.id.edit_image_crop_panel_layout, "field 'mCropPanelLayout'");
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.edit_image_crop_image_view, "field 'mCropImageView'", CropImageView.class);
        target.mCropActionLayout = Utils.findRequiredView(source, R.id.edit_image_crop_action_layout, "field 'mCropActionLayout'");

        // From here on the buttons have a click handler but no field in the activity, so only the
        // private fields of this class keep them for unbind.
        view = Utils.findRequiredView(source, R.id.edit_image_share_imageview, "method 'onShareClick'");
        shareImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onShareClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_crop_panel_rotate_anti_btn, "method 'onRotateAntiBtnClick'");
        rotateAntiBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onRotateAntiBtnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_crop_panel_rotate_btn, "method 'onRotateBtnClick'");
        rotateBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onRotateBtnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_crop_panel_crop_btn, "method 'onCropBtnClick'");
        cropBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onCropBtnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_crop_ok_btn, "method 'onCropOkBtnClick'");
        cropOkBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onCropOkBtnClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_image_crop_cancel_btn, "method 'onCropCancelBtnClick'");
        cropCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onCropCancelBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditImageActivity target = this.target;
        // A second call finds the reference already null and throws instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first while the local copy still lets the lines below reach the
        // activity.
        this.target = null;
        // Every field the constructor set on the activity is nulled here, eighteen in all, so the
        // activity no longer points at the layout's views.
        target.mCameraImageView = target.mGalleryImageView = target.mSaveImageView = target.mCloseImageView = null;
        target.mPhotoEditorView = null;
        target.mTitleTextView = null;
        target.mConstraintRecyclerView = target.mFilterRecyclerView = null;
        target.mRootView = null;
        target.mHideToolsBtn = target.mShowToolsBtn = target.mUndoBtn = target.mRedoBtn = target.mBackBtn = null;
        target.mAdView = null;
        target.mCropPanelLayout = target.mCropActionLayout = null;
        target.mCropImageView = null;
        // Walks the same fifteen views the constructor gave listeners to; removing the listeners
        // drops the anonymous classes that hold the activity.
        for (View view : new View[]{cameraImageView, galleryImageView, saveImageView, closeImageView, hideToolsBtn,
                showToolsBtn, undoBtn, redoBtn, backBtn, shareImageView, rotateAntiBtn, rotateBtn, cropBtn, cropOkBtn,
                cropCancelBtn}) {
            view.setOnClickListener(null);
        }
    }
}
