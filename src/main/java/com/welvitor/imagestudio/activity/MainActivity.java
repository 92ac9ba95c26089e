/*
 * Start screen: it animates a background image, lets the user pick one picture from the gallery or
 * take one with the camera, loads it in the background and opens the editor with it. A picker is
 * started only once the needed permissions are granted; otherwise a pending flag remembers which
 * button was tapped, and onPermissionResult replays that tap when the grant arrives. The picker's
 * answer comes back through onActivityResult, which starts LoadImageTask, and its completion hands
 * the bitmap to EditImageActivity under a key.
 */
package com.welvitor.imagestudio.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvitor.imageeditpro.R;
import com.welvitor.imagestudio.util.BitmapUtils;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;

public class MainActivity extends BaseActivity {

    /**
     * Set when a tap had to wait for a permission; both flags are cleared after every permission
     * answer.
     */
    private boolean pendingGalleryOpen = false;
    private boolean pendingCameraOpen = false;

    @BindView(R.id.main_bg_imageview)
    ImageView mBgImageView;
    @BindView(R.id.main_bg_imageview_container)
    View mBgImageViewContainer;

    @OnClick(R.id.main_gallery_btn)
    void onGalleryBtnClick() {
        // Gallery picking needs only storage permission and asks for a single image.
        if (checkOrRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImagePicker.with(this).setFolderMode(false).setMultipleMode(false).start();
        } else {
            pendingGalleryOpen = true;
        }
    }

    @OnClick(R.id.main_camera_btn)
    void onCameraBtnClick() {
        // && checks storage first, so camera permission is only checked or requested once storage
        // is granted, and at most one request goes out per tap. Example: with neither granted, a
        // tap asks for storage; that grant replays the tap, which asks for camera; the camera
        // grant replays it again and the picker opens.
        if (checkOrRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && checkOrRequestPermission(Manifest.permission.CAMERA)) {
                ImagePicker.with(this).setCameraOnly(true).start();
        } else {
            pendingCameraOpen = true;
        }
    }

    @OnClick(R.id.main_info_imageview)
    void onInfoClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void openEditor(Bitmap bitmap) {
        // The bitmap is kept in BitmapUtils under a time-based key, and only the key string
        // travels in the intent.
        String bitmapKey = "" + System.currentTimeMillis();
        BitmapUtils.putBitmap(bitmapKey, bitmap);
        Intent intent = new Intent(this, EditImageActivity.class);
        intent.putExtra("EXTRA_IMPORT_BITMAP_KEY", bitmapKey);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Animate bg
        mBgImageView.setScaleX(1.3f);
        mBgImageView.setScaleY(1.3f);
        mBgImageView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setDuration(20000);

        mBgImageViewContainer.setAlpha(0.5f);
        mBgImageViewContainer.animate().setDuration(1000).alpha(1f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK is handled; every result still goes on to super
        // below. The picker ran in single mode, so only the first image is used.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
                String filePath = images.get(0).getPath();
                new LoadImageTask(filePath).execute();
            } else {
                showOpenError();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionResult(boolean isGranted, String permission) {
        super.onPermissionResult(isGranted, permission);
        // A denied answer replays nothing.
        if (isGranted) {
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (pendingGalleryOpen) {
                    onGalleryBtnClick();
                } else if (pendingCameraOpen) {
                    onCameraBtnClick();
                }
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                // A camera grant replays the camera tap without checking the flag, since only that
                // tap requests the camera.
                onCameraBtnClick();
            }
        }

        // Flags are cleared after any answer, including a denial, so an old tap is not replayed by
        // a later grant.
        pendingGalleryOpen = false;
        pendingCameraOpen = false;
    }

    private void showOpenError() {
        Toast.makeText(this, R.string.open_image_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Decodes the file off the main thread: onPreExecute shows the spinner, doInBackground loads
     * the bitmap, and onPostExecute, back on the main thread, dismisses the spinner and opens the
     * editor.
     */
    private class LoadImageTask extends AsyncTask<Void, Void, Void> {
        private String path;
        private Bitmap bitmap;

        LoadImageTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getString(R.string.general_loading));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            bitmap = BitmapUtils.loadBitmap(MainActivity.this, path);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgress();
            openEditor(bitmap);
        }
    }
}
