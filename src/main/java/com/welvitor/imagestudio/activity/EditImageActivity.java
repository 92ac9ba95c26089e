/*
 * Shows one picture in a PhotoEditor view and lets the user draw, add emoji, apply filters, crop,
 * undo and redo, then save or share the result. The picture arrives through BitmapUtils under the
 * key named in the starting intent. A later pick from the camera or gallery replaces it and clears
 * every overlay. Taps in the tool list go to onToolClick, which opens the brush or emoji sheet or
 * swaps in the filter list or the crop panel; the sheets' picks come back through the listener
 * methods at the end. A click that needs a permission parks itself in pendingAction, and
 * onPermissionResult reruns it once the permission is granted.
 */
package com.welvitor.imagestudio.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvitor.imageeditpro.R;
import com.welvitor.imagestudio.adapters.LabelAdapter;
import com.welvitor.imagestudio.dialogs.EmojiDialog;
import com.welvitor.imagestudio.dialogs.PropertiesDialog;
import com.welvitor.imagestudio.util.BitmapUtils;
import com.welvitor.imagestudio.util.ErrorLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.theartofdev.edmodo.cropper.CropImageView;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * Edits the picture that MainActivity kept under EXTRA_IMPORT_BITMAP_KEY.
 */
public class EditImageActivity extends BaseActivity
        implements PropertiesDialog.PropertiesListener, EmojiDialog.EmojiSelectListener {
    /**
     * Built in onCreate only after a picture was handed over; drawing, filters, emoji, undo, redo
     * and saving all go through it.
     */
    private PhotoEditor mPhotoEditor;
    // The click to repeat once the permission that it asked for is granted.
    private Runnable pendingAction;

    @BindView(R.id.edit_image_camera_imageview)
    ImageView mCameraImageView;
    @BindView(R.id.edit_image_gallery_imageview)
    ImageView mGalleryImageView;
    @BindView(R.id.edit_image_save_imageview)
    ImageView mSaveImageView;
    @BindView(R.id.edit_image_close_imageview)
    ImageView mCloseImageView;
    @BindView(R.id.edit_image_photo_editorview)
    PhotoEditorView mPhotoEditorView;
    @BindView(R.id.edit_image_title_textview)
    TextView mTitleTextView;
    /**
     * The tool list: showFilters swaps it with the filter list, and showTools hides its parent
     * container.
     */
    @BindView(R.id.edit_image_constraint_recyclerview)
    RecyclerView mConstraintRecyclerView;
    @BindView(R.id.edit_image_filter_recyclerview)
    RecyclerView mFilterRecyclerView;
    @BindView(R.id.edit_image_rootview)
    ConstraintLayout mRootView;
    @BindView(R.id.edit_image_hide_tools_btn)
    View mHideToolsBtn;
    @BindView(R.id.edit_image_show_tools_btn)
    View mShowToolsBtn;
    @BindView(R.id.edit_image_undo_btn)
    View mUndoBtn;
    @BindView(R.id.edit_image_redo_btn)
    View mRedoBtn;
    @BindView(R.id.edit_image_back_btn)
    View mBackBtn;
    @BindView(R.id.edit_image_adview)
    AdView mAdView;
    /**
     * The crop panel and its OK/Cancel row below are shown and hidden together by showCropPanel.
     */
    @BindView(R.id.edit_image_crop_panel_layout)
    View mCropPanelLayout;
    @BindView(R.id.edit_image_crop_image_view)
    CropImageView mCropImageView;
    @BindView(R.id.edit_image_crop_action_layout)
    View mCropActionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullScreen();
        setContentView(R.layout.activity_edit_image);
        ButterKnife.bind(this);

        // takeBitmap removes the entry, so a key hands its picture over only once; an unknown key
        // gives null.
        Bitmap bitmap = BitmapUtils.takeBitmap(getIntent().getStringExtra("EXTRA_IMPORT_BITMAP_KEY"));
        // With no picture there is nothing to edit, so the screen tells the user and closes before
        // the editor or the lists are built.
        if (bitmap == null) {
            Toast.makeText(this, R.string.open_image_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).build();
        // The source is the image view under the overlays; drawings and emoji sit on top of it.
        mPhotoEditorView.getSource().setImageBitmap(bitmap);

        // Tool cells report only their position, and onToolClick maps it to a tool.
        mConstraintRecyclerView.setAdapter(new LabelAdapter(getResources().getStringArray(R.array.tools),
                (position, label) -> onToolClick(position)));
        // Filter cells show the PhotoFilter constants, and the tapped text is turned back into its
        // constant with valueOf.
        mFilterRecyclerView.setAdapter(new LabelAdapter(PhotoFilter.values(),
                (position, label) -> mPhotoEditor.setFilterEffect(PhotoFilter.valueOf(label))));

        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Position 0 is the brush, 1 the emoji sheet, 2 the filter list, and any other position opens
     * the crop panel.
     */
    private void onToolClick(int position) {
        switch (position) {
            case 0:
                // Drawing mode is switched on before the sheet opens, so the sheet's colour,
                // opacity and size changes apply to the live brush.
                mPhotoEditor.setBrushDrawingMode(true);
                PropertiesDialog properties = new PropertiesDialog();
                properties.setListener(this);
                properties.show(getSupportFragmentManager(), "properties");
                break;
            case 1:
                EmojiDialog emoji = new EmojiDialog();
                emoji.setSelectListener(this);
                emoji.show(getSupportFragmentManager(), "emoji");
                break;
            case 2:
                showFilters(true);
                break;
            default:
                // The crop panel works on the picture with its edits drawn in.
                mPhotoEditor.saveAsBitmap(edited -> {
                    mCropImageView.setImageBitmap(edited);
                    showCropPanel(true);
                });
        }
    }

    /**
     * true shows the filter list, the back button and the filters title; false restores the tool
     * list and the tools title. The two lists are never shown together.
     */
    private void showFilters(boolean show) {
        mConstraintRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        mFilterRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        mBackBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        mTitleTextView.setText(show ? R.string.filters : R.string.tools);
    }

    private void showCropPanel(boolean show) {
        mCropPanelLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mCropActionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the list's parent takes the whole tool bar away; whichever of the hide and show
     * buttons brings it back stays visible.
     */
    private void showTools(boolean show) {
        ((View) mConstraintRecyclerView.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
        mHideToolsBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        mShowToolsBtn.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Overlays are cleared before the source is swapped: after a crop they are already drawn into
     * the new bitmap, and after a new pick they belonged to the old picture.
     */
    private void setPicture(Bitmap bitmap) {
        mPhotoEditor.clearAllViews();
        mPhotoEditorView.getSource().setImageBitmap(bitmap);
    }

    /**
     * Writes the picture with its edits, showing progress until saveAsFile reports back. With
     * share the file is then offered to other apps; otherwise the saved path is shown.
     */
    private void save(File file, boolean share) {
        showProgress(getString(R.string.general_saving));
        mPhotoEditor.saveAsFile(file.getPath(), new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(String path) {
                dismissProgress();
                if (!share) {
                    showMessage(getString(R.string.save_success, path));
                    return;
                }
                // The file goes out as a content URI from the app's FileProvider, and the
                // read-grant flag lets the chosen app open it.
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType("image/png")
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(EditImageActivity.this,
                                getPackageName() + ".fileprovider", file))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }

            @Override
            public void onFailure(Exception e) {
                dismissProgress();
                ErrorLogger.log(e);
                showMessage(getString(R.string.save_failed));
            }
        });
    }

    @OnClick(R.id.edit_image_camera_imageview)
    void onCameraImageView() {
        // Because && stops at the first missing permission, the first tap asks only for storage.
        // Its grant reruns this method, which then asks for the camera.
        if (checkOrRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && checkOrRequestPermission(Manifest.permission.CAMERA)) {
            // The picker's result comes back to onActivityResult.
            ImagePicker.with(this).setCameraOnly(true).start();
        } else {
            pendingAction = this::onCameraImageView;
        }
    }

    @OnClick(R.id.edit_image_gallery_imageview)
    void onGalleryImageView() {
        if (checkOrRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImagePicker.with(this).setFolderMode(false).setMultipleMode(false).start();
        } else {
            pendingAction = this::onGalleryImageView;
        }
    }

    @OnClick(R.id.edit_image_save_imageview)
    void onSaveClick() {
        if (checkOrRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // mkdirs creates the public Pictures folder when it is absent. The millisecond clock
            // gives saves made in different milliseconds different names.
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            save(new File(pictures, "IMG_" + System.currentTimeMillis() + ".png"), false);
        } else {
            pendingAction = this::onSaveClick;
        }
    }

    @OnClick(R.id.edit_image_share_imageview)
    void onShareClick() {
        // No permission is asked for here, because the file lives in the app's own cache. Every
        // share overwrites the same share.png.
        save(new File(getCacheDir(), "share.png"), true);
    }

    @OnClick(R.id.edit_image_close_imageview)
    void onCloseClick() {
        finish();
    }

    @OnClick(R.id.edit_image_hide_tools_btn)
    void onHideToolsClick() {
        showTools(false);
    }

    @OnClick(R.id.edit_image_show_tools_btn)
    void onShowToolsClick() {
        showTools(true);
    }

    @OnClick(R.id.edit_image_undo_btn)
    void onUndoClick() {
        mPhotoEditor.undo();
    }

    @OnClick(R.id.edit_image_redo_btn)
    void onRedoClick() {
        mPhotoEditor.redo();
    }

    @OnClick(R.id.edit_image_back_btn)
    void onBackClick() {
        showFilters(false);
    }

    @OnClick(R.id.edit_image_crop_panel_rotate_anti_btn)
    void onRotateAntiBtnClick() {
        mCropImageView.rotateImage(-90);
    }

    @OnClick(R.id.edit_image_crop_panel_rotate_btn)
    void onRotateBtnClick() {
        mCropImageView.rotateImage(90);
    }

    @OnClick(R.id.edit_image_crop_panel_crop_btn)
    void onCropBtnClick() {
        // Replaces the crop view's picture with the current crop, so a further crop works on the
        // smaller image.
        mCropImageView.setImageBitmap(mCropImageView.getCroppedImage());
    }

    @OnClick(R.id.edit_image_crop_ok_btn)
    void onCropOkBtnClick() {
        // Commits what the crop view holds, rotations included, to the editor.
        setPicture(mCropImageView.getCroppedImage());
        showCropPanel(false);
    }

    @OnClick(R.id.edit_image_crop_cancel_btn)
    void onCropCancelBtnClick() {
        // Closing the panel without OK leaves the editor's picture as it was.
        showCropPanel(false);
    }

    @Override
    public void onPermissionResult(boolean isGranted, String permission) {
        super.onPermissionResult(isGranted, permission);
        // The field is cleared before the action runs, because the rerun may park itself again, as
        // the camera does when it asks for its second permission. A refusal simply drops it.
        Runnable action = pendingAction;
        pendingAction = null;
        if (isGranted && action != null) action.run();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code of the picker's result; a cancelled pick is ignored.
        if (requestCode != 100 || resultCode != RESULT_OK) return;
        if (data == null) {
            showMessage(getString(R.string.open_image_failed));
            return;
        }
        ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
        // The picker runs in single-select mode, so only the first image counts.
        String path = images.get(0).getPath();
        showProgress(getString(R.string.general_loading));
        // Decoding runs on a pool thread. The result is applied on the UI thread, which also ends
        // the progress shown here.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Bitmap bitmap = BitmapUtils.loadBitmap(this, path);
            runOnUiThread(() -> {
                dismissProgress();
                if (bitmap == null) {
                    showMessage(getString(R.string.open_image_failed));
                } else {
                    setPicture(bitmap);
                }
            });
        });
    }

    /**
     * The brush sheet's picks go straight to the editor's brush.
     */
    @Override
    public void onColorPicked(int color) {
        mPhotoEditor.setBrushColor(color);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        mPhotoEditor.setOpacity(opacity);
    }

    @Override
    public void onSizeChanged(int size) {
        mPhotoEditor.setBrushSize(size);
    }

    @Override
    public void onEmojiPicked(String emoji) {
        // Adds the emoji as a new overlay, which undo can remove.
        mPhotoEditor.addEmoji(emoji);
    }
}
