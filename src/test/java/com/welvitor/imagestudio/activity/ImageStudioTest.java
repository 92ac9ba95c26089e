/*
 * Drives the start screen, the about screen and the editor through Robolectric the way a user
 * would, by tapping views, answering permission requests and feeding picker results back. Clicks
 * and permission answers idle the main looper so posted work runs, and await also polls for work
 * finished on other threads. Gallery files and saved pictures both go through the emulated public
 * Pictures folder. The editor gets its picture through BitmapUtils under an intent key, the same
 * way the start screen hands pictures over.
 */
package com.welvitor.imagestudio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker.PickerActivity;
import com.welvitor.imageeditpro.R;
import com.welvitor.imagestudio.util.BitmapUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import ja.burhanrashid52.photoeditor.DrawingView;
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job as a person does it. start() is the app's start command: it prints the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageStudioTest {
    /**
     * png() writes gallery pictures into this folder, and the editor's save puts its file here.
     */
    private File pictures;
    /**
     * Set by startEditor; tests that don't call it leave it null.
     */
    private EditImageActivity editor;

    /** On a device the public folders lie in external storage; Robolectric keeps them apart. */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** FileProvider keeps its roots in a static cache, and each test has folders of its own. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private, so reflection opens it. Once it is cleared, FileProvider rebuilds its
        // roots against this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 5 ms, about five seconds. Each round idles the main looper so
        // runOnUiThread callbacks and listener results get to run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never came true.
        assertTrue(done.getAsBoolean());
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted, such as a sheet's fragment
        // transaction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static View cell(RecyclerView list, int position) {
        // The holder must already be laid out; its item view is the cell the adapters attach the
        // click to.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void png(int width, int height) throws Exception {
        pictures.mkdirs();
        // A blank RGB picture named made.png, so the gallery has one file to show.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "made.png"));
    }

    private static void answerPermission(Activity activity, boolean granted) {
        // Answers the latest request. Activities started so far are cleared, so the next started
        // activity read is one the answer caused.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).clearNextStartedActivities();
        // A grant is also recorded in the app, so later permission checks find the permission
        // held.
        if (granted) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // 0 and -1 are the platform's granted and denied codes, sent as a one-element result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted ? 0 : -1});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Activity activity, Consumer<Activity> pick) {
        // The picker must have been started for a result with request code 100, the code the
        // activities wait for.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(100, started.requestCode);
        // The picker runs from the very intent the activity sent, so the options it carries, such
        // as camera only or single select, apply.
        Activity picker = Robolectric.buildActivity(PickerActivity.class, started.intent).setup().get();
        pick.accept(picker);
        // Feeds the picker's result code and intent back as if the system returned them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Taps the first entry of the picker's list, the one picture png() made.
     */
    private static void pickFromGallery(Activity picker) {
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
    }

    private static MainActivity startMain() {
        // setup() takes the start screen through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Bitmap editorPicture(MainActivity main) throws InterruptedException {
        // The editor may start only after background work finishes, so its start is polled for.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // Taking the bitmap removes it from BitmapUtils, as the editor itself would.
        return BitmapUtils.takeBitmap(editor.getStringExtra("EXTRA_IMPORT_BITMAP_KEY"));
    }

    /** Opens the editor as the start screen does, with a 200 x 100 picture under the key. */
    private void startEditor() {
        BitmapUtils.putBitmap("key", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        editor = Robolectric.buildActivity(EditImageActivity.class, new Intent().putExtra("EXTRA_IMPORT_BITMAP_KEY", "key")).setup().get();
    }

    private Bitmap picture() {
        // The editor's current picture, read from its source image view.
        return ((BitmapDrawable) editor.mPhotoEditorView.getSource().getDrawable()).getBitmap();
    }

    private static void print(View view, String indent) {
        // Prints each view's class, its resource id name and, for text views, its text, indenting
        // two spaces for each level of depth.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts whatever activity the manifest names as the launcher, as a home-screen tap would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).create();
        View background = controller.get().findViewById(R.id.main_bg_imageview);
        // Right after create the background is zoomed to 1.3. Twenty seconds of looper time let
        // its animation settle at 1 and the container fade fully in.
        assertEquals(1.3f, background.getScaleX(), 0.01);
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(1f, background.getScaleX(), 0.01);
        assertEquals(1f, controller.get().findViewById(R.id.main_bg_imageview_container).getAlpha(), 0.01);
        print(controller.get().findViewById(android.R.id.content), "");
    }

    @Test
    public void galleryPictureOpensInTheEditorScaledToTheDisplay() throws Exception {
        png(1000, 800);
        MainActivity main = startMain();
        // The gallery asks only for storage, so one grant opens the picker.
        click(main, R.id.main_gallery_btn);
        answerPermission(main, true);
        pick(main, ImageStudioTest::pickFromGallery);
        // The display's larger side is 470 pixels: 1000 x 800 is halved twice, to 250 x 200.
        assertEquals(200, editorPicture(main).getHeight());
    }

    @Test
    public void cameraPhotoOpensInTheEditor() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.main_camera_btn);
        // Two grants: storage first, then the camera, which the rerun asks for.
        answerPermission(main, true);
        answerPermission(main, true);
        pick(main, picker -> {
            // The picker starts the system camera with an output URI. The test writes a 300 x 200
            // picture there and returns OK.
            Intent capture = shadowOf(picker).getNextStartedActivity();
            try (OutputStream out = picker.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        });
        // 300 is below the 470-pixel display side, so the picture keeps its size.
        assertEquals(300, editorPicture(main).getWidth());
    }

    @Test
    public void startScreenPermissionAndResultRules() {
        MainActivity main = startMain();
        // A refusal forgets the click: a later grant opens nothing.
        click(main, R.id.main_gallery_btn);
        answerPermission(main, false);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reports a grant directly; since the refusal dropped the pending click, nothing starts.
        main.onPermissionResult(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(main).getNextStartedActivity());
        // With storage granted, the camera asks for CAMERA, and its grant retries the camera.
        click(main, R.id.main_camera_btn);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(main, true);
        // The cameraOnly extra shows that the picker opened in camera mode.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("cameraOnly", false));
        // RESULT_OK with a null result intent is reported as a failed open.
        main.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals("The picture could not be opened.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutScreenShowsVersionAndPolicies() {
        MainActivity main = startMain();
        click(main, R.id.main_info_imageview);
        // The info button starts the about screen, which is built from that intent.
        SettingsActivity about = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("About", about.getSupportActionBar().getTitle());
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) about.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_frame);
        assertEquals("Version 1.0. © Welvitor", settings.findPreference("pref_key_copyright").getSummary().toString());
        // The privacy-policy preference opens a dialog showing the policy text.
        settings.findPreference("pref_key_privacy_policy").performClick();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.html_dialog_textview);
        assertTrue(text.getText().toString().startsWith("Image Studio edits your pictures on this device."));
        // The home button closes the about screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void editorWithoutAPictureCloses() {
        // Nothing was put under this key, so takeBitmap returns null and the editor closes during
        // create.
        Intent intent = new Intent().putExtra("EXTRA_IMPORT_BITMAP_KEY", "none");
        assertTrue(Robolectric.buildActivity(EditImageActivity.class, intent).create().get().isFinishing());
        assertEquals("The picture could not be opened.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brushTakesColourOpacityAndSizeFromItsSheet() {
        startEditor();
        // Tool 0 turns on the brush and opens its properties sheet.
        click(cell(editor.mConstraintRecyclerView, 0));
        View sheet = editor.getSupportFragmentManager().findFragmentByTag("properties").getView();
        ((SeekBar) sheet.findViewById(R.id.sbOpacity)).setProgress(50);
        ((SeekBar) sheet.findViewById(R.id.sbSize)).setProgress(40);
        // Picking the third swatch also closes the sheet, which the last assertion checks.
        click(cell(sheet.findViewById(R.id.rvColors), 2));
        DrawingView drawing = editor.mPhotoEditorView.getDrawingView$photoeditor_release();
        ShapeBuilder brush = drawing.getCurrentShapeBuilder();
        assertTrue(drawing.isDrawingEnabled());
        // Progress 50 on the opacity bar reaches the brush as 127.
        assertEquals(127, (int) brush.getShapeOpacity());
        assertEquals(40f, brush.getShapeSize(), 0);
        assertEquals(0xFFF44336, brush.getShapeColor());
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("properties"));
    }

    @Test
    public void emojiSheetShowsTheTappedTabAndAddsThePickedEmoji() {
        startEditor();
        // Tool 1 opens the emoji sheet.
        click(cell(editor.mConstraintRecyclerView, 1));
        Dialog sheet = ((androidx.fragment.app.DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("emoji")).getDialog();
        int[] tabs = {R.id.bottom_emoji_dialog_smiles_imageview, R.id.bottom_emoji_dialog_people_imageview,
                R.id.bottom_emoji_dialog_nature_imageview, R.id.bottom_emoji_dialog_places_imageview};
        // Tab index 1 is the people category.
        click(sheet.findViewById(tabs[1]));
        // Only the tapped tab shows as selected.
        for (int tab : tabs) assertEquals(tab == tabs[1], sheet.findViewById(tab).isSelected());
        View emoji = cell(sheet.findViewById(R.id.bottom_emoji_dialog_content_recyclerview), 0);
        assertEquals("👶", ((TextView) emoji).getText().toString());
        int views = editor.mPhotoEditorView.getChildCount();
        // The pick adds one overlay view to the editor and closes the sheet.
        click(emoji);
        assertEquals(views + 1, editor.mPhotoEditorView.getChildCount());
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("emoji"));
    }

    @Test
    public void filterListOpensAndBackReturnsToTheTools() {
        startEditor();
        // Tool 2 swaps the tool list for the filter list.
        click(cell(editor.mConstraintRecyclerView, 2));
        assertTrue(editor.mFilterRecyclerView.isShown() && editor.mBackBtn.isShown() && !editor.mConstraintRecyclerView.isShown());
        assertEquals("Filters", editor.mTitleTextView.getText().toString());
        click(editor, R.id.edit_image_back_btn);
        assertTrue(!editor.mFilterRecyclerView.isShown() && !editor.mBackBtn.isShown() && editor.mConstraintRecyclerView.isShown());
        assertEquals("Tools", editor.mTitleTextView.getText().toString());
    }

    @Test
    public void cropPanelRotatesAndCropsThePicture() {
        startEditor();
        // Any position from 3 up opens the crop panel on the edited picture.
        click(cell(editor.mConstraintRecyclerView, 3));
        assertTrue(editor.mCropPanelLayout.isShown() && editor.mCropActionLayout.isShown());
        // The crop as first shown, which the sizes below are measured against.
        Bitmap shown = editor.mCropImageView.getCroppedImage();
        click(editor, R.id.edit_image_crop_panel_rotate_btn);
        // A quarter turn swaps width and height; the turn back after it restores the original.
        assertEquals(shown.getHeight(), editor.mCropImageView.getCroppedImage().getWidth());
        click(editor, R.id.edit_image_crop_panel_rotate_anti_btn);
        // A finger at the middle drags the nearest corner, bottom right, there.
        View crop = editor.mCropImageView;
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, crop.getWidth() / 2f, crop.getHeight() / 2f, 0));
        click(editor, R.id.edit_image_crop_panel_crop_btn);
        // The width halves, within one pixel of rounding.
        assertEquals(shown.getWidth() / 2, editor.mCropImageView.getCroppedImage().getWidth(), 1);
        click(editor, R.id.edit_image_crop_ok_btn);
        assertFalse(editor.mCropPanelLayout.isShown());
        // OK puts the crop into the editor, and its height is half the original.
        assertEquals(shown.getHeight() / 2, picture().getHeight(), 1);
        // Cancel leaves the editor's picture as it is.
        click(cell(editor.mConstraintRecyclerView, 3));
        click(editor, R.id.edit_image_crop_panel_rotate_btn);
        click(editor, R.id.edit_image_crop_cancel_btn);
        assertFalse(editor.mCropPanelLayout.isShown());
        assertEquals(shown.getHeight() / 2, picture().getHeight(), 1);
    }

    @Test
    public void undoAndRedoTheLastEdit() {
        startEditor();
        int views = editor.mPhotoEditorView.getChildCount();
        // An emoji adds one overlay, which undo removes and redo brings back.
        editor.onEmojiPicked("😀");
        click(editor, R.id.edit_image_undo_btn);
        assertEquals(views, editor.mPhotoEditorView.getChildCount());
        click(editor, R.id.edit_image_redo_btn);
        assertEquals(views + 1, editor.mPhotoEditorView.getChildCount());
    }

    @Test
    public void hideAndShowTheTools() {
        startEditor();
        click(editor, R.id.edit_image_hide_tools_btn);
        // Hiding removes the tool bar and the hide button, and leaves only the show button.
        assertTrue(!editor.mConstraintRecyclerView.isShown() && !editor.mHideToolsBtn.isShown() && editor.mShowToolsBtn.isShown());
        click(editor, R.id.edit_image_show_tools_btn);
        assertTrue(editor.mConstraintRecyclerView.isShown() && editor.mHideToolsBtn.isShown() && !editor.mShowToolsBtn.isShown());
    }

    @Test
    public void saveWritesAPngToPicturesAndSaysWhere() throws Exception {
        startEditor();
        click(editor, R.id.edit_image_save_imageview);
        // Save asks for storage first, and the grant reruns it.
        answerPermission(editor, true);
        // The saved-path message appears as a snackbar once the save reports success.
        await(() -> editor.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        File saved = pictures.listFiles()[0];
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
        assertEquals("Saved to " + saved, ((TextView) editor.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider() throws Exception {
        startEditor();
        // Share asks for no permission and starts a chooser once the save finishes.
        click(editor, R.id.edit_image_share_imageview);
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // The chooser carries the send intent under EXTRA_INTENT.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png", send.getAction() + " " + send.getType());
        // The authority is the package name plus .fileprovider, and the cache file appears under
        // the provider's shared root.
        assertEquals("content://com.welvitor.imageeditpro.fileprovider/shared/share.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void galleryPictureReplacesTheEditorsPictureAndEdits() throws Exception {
        startEditor();
        png(1000, 800);
        int views = editor.mPhotoEditorView.getChildCount();
        // An overlay that the new picture must clear.
        editor.onEmojiPicked("😀");
        click(editor, R.id.edit_image_gallery_imageview);
        answerPermission(editor, true);
        pick(editor, ImageStudioTest::pickFromGallery);
        // 250 is the 1000-pixel width halved twice for the 470-pixel display.
        await(() -> picture().getWidth() == 250);
        // setPicture cleared the overlay, so the count is back where it started.
        assertEquals(views, editor.mPhotoEditorView.getChildCount());
    }

    @Test
    public void closeFinishesTheEditor() {
        startEditor();
        // Close only finishes the editor.
        click(editor, R.id.edit_image_close_imageview);
        assertTrue(editor.isFinishing());
    }
}
