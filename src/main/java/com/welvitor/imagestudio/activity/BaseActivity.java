/*
 * Base class for the app's screens, giving them a blocking spinner dialog, a long message shown as
 * a Snackbar or Toast, a full-screen switch and a one-permission check. checkOrRequestPermission
 * returns the grant state at once and, when it is not granted, starts an asynchronous request. The
 * answer arrives later through onRequestPermissionsResult, which passes it to the
 * onPermissionResult hook that subclasses override.
 */
package com.welvitor.imagestudio.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Tags every request this class makes, so results carrying any other request code are ignored.
     */
    private final static int REQ_PERMISSION = 52;
    private ProgressDialog progressDialog;

    protected void showProgress(String message) {
        // Each call builds a new dialog and overwrites the reference, so dismissProgress only
        // closes the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    protected void showMessage(String message) {
        // A Snackbar needs a parent view; when the content view is not found the message falls
        // back to a Toast.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    public void enableFullScreen() {
        // Android requires requestWindowFeature before setContentView, so this must run early in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN
                             );
    }

    public boolean checkOrRequestPermission(String permission) {
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQ_PERMISSION);
        }
        // The caller learns the outcome of a new request only through onPermissionResult, not from
        // this return value.
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty arrays
        if (requestCode == REQ_PERMISSION && grantResults.length > 0) onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED,
                permissions[0]);
    }

    /**
     * Empty hook; subclasses override it to resume whatever was waiting on the permission.
     */
    public void onPermissionResult(boolean isGranted, String permission) { }
}
