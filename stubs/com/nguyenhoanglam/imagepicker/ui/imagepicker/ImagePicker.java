/*
 * Stand-in for the ImagePicker library, which no registry here serves: the builder members that
 * the app calls, and a picker screen. In gallery mode the screen lists the picture files of the
 * public Pictures and DCIM folders and answers with the one tapped; in camera-only mode it asks the
 * camera for a new file in Pictures. It answers RESULT_OK with an ArrayList<Image> under
 * "ImagePickerImages", or RESULT_CANCELED on back or a cancelled camera.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private final Activity activity;
    private boolean cameraOnly;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    /**
     * The argument is ignored in this stub, so folders are never shown, whereas the library groups
     * the pictures by folder when this is true.
     */
    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    /**
     * Ignored in this stub: the screen always answers with one image, while the library lets
     * several be picked when this is true.
     */
    public ImagePicker setMultipleMode(boolean multipleMode) {
        return this;
    }

    public ImagePicker setCameraOnly(boolean cameraOnly) {
        this.cameraOnly = cameraOnly;
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(activity, PickerActivity.class)
                .putExtra("cameraOnly", cameraOnly), 100);
    }

    public static class PickerActivity extends Activity {
        private File photo;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (getIntent().getBooleanExtra("cameraOnly", false)) {
                pictures.mkdirs();
                photo = new File(pictures, "IMG_" + System.currentTimeMillis() + ".jpg");
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(capture, 1);
                return;
            }
            List<File> files = new ArrayList<>();
            collect(pictures, files);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, files));
            list.setOnItemClickListener((parent, view, position, id) -> answer(files.get(position)));
            setContentView(list);
        }

        private static void collect(File dir, List<File> files) {
            File[] children = dir.listFiles();
            if (children == null) return;
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, files);
                } else if (child.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp)")) {
                    files.add(child);
                }
            }
        }

        private void answer(File file) {
            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(file.getPath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
            finish();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                answer(photo);
            } else {
                finish();
            }
        }
    }
}
