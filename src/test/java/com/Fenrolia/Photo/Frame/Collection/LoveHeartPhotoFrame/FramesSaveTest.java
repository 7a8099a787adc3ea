/*
 * Covers the way from the frame picker into the editor, the editor's frame strip, and saving the
 * framed photos to a PNG. It also covers the screens that follow: the share screen with its
 * chooser, home button and rating dialog, and the My Creations list with its permission request.
 * Save and My Creations both use one folder under the public Pictures directory, so setUp points
 * external storage at the parent of Pictures and every path built from either lands in the same
 * place. Save tests run AsyncTasks inline, so the file is written during the click and idle only
 * has to run what reaches the main looper.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.*;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.ImageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Frame picker, the editor's frame strip, saving to the share screen, and My Creations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesSaveTest {

    /**
     * The app's picture folder. setUp only names it; savePng makes it when a test needs a file to
     * be there already.
     */
    private File folder;

    @Before
    public void setUp() {
        // Both are statics that outlive a test's activities, so they are reset to make every test
        // start alike.
        LH_Activity_ImageTheme1.selectedIndex = 0;
        ImageStore.images.clear();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // as on a device, the public Pictures folder lies in the external storage root
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        folder = new File(pictures, "Love Heart Photo Frame");
    }

    private static void idle() {
        // A tenth of a second of main-looper time, enough here for RecyclerView layout and for the
        // work a click posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String started(Activity a) {
        // Takes the intent off the shadow's queue, so a second call reports the activity started
        // after it, or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void tapRow(RecyclerView list, int position) {
        // A RecyclerView only binds rows near the visible area, so the row is scrolled to and laid
        // out first; otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** True when the frame image shows the drawable of resId (same cached drawable state). */
    private static boolean showsFrame(LH_Activty_EditImage1 editor, int resId) {
        // getDrawable builds a new Drawable on each call, so the objects themselves cannot be
        // compared. Drawables loaded from one resource share a cached ConstantState, and that is
        // what is compared.
        Drawable shown = ((ImageView) editor.findViewById(R.id.photo_frame)).getDrawable();
        return shown.getConstantState() == editor.getDrawable(resId).getConstantState();
    }

    private File savePng() throws Exception {
        folder.mkdirs();
        // The name follows the save pattern of eight digits, an underscore and six digits, which
        // the save test checks.
        File file = new File(folder, "20240101_120000.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * The picker shows 39 frames in two columns, and tapping one starts the editor with that
     * frame. Both the back key and the back button go to the home screen; the button also finishes
     * the picker.
     */
    @Test
    public void framePickerOpensTheEditorWithTheTappedFrameAndBackGoesHome() {
        LH_Activity_ImageTheme1 picker = Robolectric.buildActivity(LH_Activity_ImageTheme1.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertEquals(39, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        tapRow(grid, 25);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(LH_Activty_EditImage1.class.getName(), next.getComponent().getClassName());
        LH_Activty_EditImage1 editor = Robolectric.buildActivity(LH_Activty_EditImage1.class, next).setup().get();
        // lh_frame20 is skipped, so position 25 is lh_frame27
        assertTrue(showsFrame(editor, R.drawable.lh_frame27));

        picker.onBackPressed();
        assertEquals(LH_Activity_Main1.class.getName(), started(picker));
        picker = Robolectric.buildActivity(LH_Activity_ImageTheme1.class).setup().get();
        picker.findViewById(R.id.theme_back).performClick();
        assertEquals(LH_Activity_Main1.class.getName(), started(picker));
        assertTrue(picker.isFinishing());
    }

    /**
     * The strip has 40 cells, one more than the picker. Cell 3 shows lh_frame3. Cell 0 changes no
     * frame but closes the tab, so lh_frame3 stays shown.
     */
    @Test
    public void frameStripChangesTheFrameAndItsFirstCellKeepsIt() {
        LH_Activty_EditImage1 editor = Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
        editor.findViewById(R.id.ll_frame).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layFrameTab).getVisibility());
        RecyclerView strip = editor.findViewById(R.id.recyclerViewFrame);
        assertEquals(40, strip.getAdapter().getItemCount());

        tapRow(strip, 3);
        assertTrue(showsFrame(editor, R.drawable.lh_frame3));
        tapRow(strip, 0);
        assertTrue(showsFrame(editor, R.drawable.lh_frame3));
        assertEquals(View.GONE, editor.findViewById(R.id.layFrameTab).getVisibility());
    }

    @Test
    public void saveWritesThePictureOfTheCanvasAndOpensTheShareScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LH_Activty_EditImage1 editor = Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
        // ll_save needs two photos, so two are added the way the editor gets them back, with
        // request code 98 and ImageStore.lastBitmap.
        for (int color : new int[]{Color.BLUE, Color.GREEN}) { // two photos back from the cut screen
            ImageStore.lastBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            ImageStore.lastBitmap.eraseColor(color);
            editor.onActivityResult(98, Activity.RESULT_OK, null);
        }
        idle();
        editor.findViewById(R.id.ll_save).performClick();
        idle();

        assertEquals(LH_Activity_ShareImage1.class.getName(), started(editor));
        // The save leaves the written file's path in ImageStore.imagePath, where the share screen
        // finds what it shows.
        File saved = new File(ImageStore.imagePath);
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.png"));
        assertEquals(ImageStore.imagePath, ImageStore.lastSavedPath);
        byte[] head = new byte[4];
        FileInputStream in = new FileInputStream(saved);
        in.read(head);
        in.close();
        // A PNG file starts with byte 0x89 followed by the letters P, N, G; the first two bytes
        // are enough to tell the file is a PNG.
        assertEquals(0x89, head[0] & 0xFF);
        assertEquals('P', head[1]);

        // the frame lies over the photos: an edge pixel has the frame's colour, the middle shows a photo
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The picture has the width of rl_main, the editor's drawing area as laid out.
        assertEquals(editor.findViewById(R.id.rl_main).getWidth(), png.getWidth());
        // The reference is lh_frame1 drawn at the picture's full size, so its pixels line up with
        // the saved picture's pixels at the same coordinates.
        Bitmap frame = Bitmap.createBitmap(png.getWidth(), png.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable d = editor.getDrawable(R.drawable.lh_frame1);
        d.setBounds(0, 0, png.getWidth(), png.getHeight());
        d.draw(new Canvas(frame));
        assertEquals(frame.getPixel(4, png.getHeight() / 2), png.getPixel(4, png.getHeight() / 2));
        assertEquals(Color.BLUE, png.getPixel(png.getWidth() / 3, png.getHeight() / 2));
    }

    @Test
    public void aSaveThatCannotWriteStaysInTheEditorAndSaysSo() throws Exception {
        // Runs the save task inline, so its failure and toast happen within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set to "" beforehand so the check below can see that a failed save leaves it untouched.
        ImageStore.imagePath = "";
        new FileOutputStream(folder).close(); // a file where the app's picture folder would be
        LH_Activty_EditImage1 editor = Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
        editor.findViewById(R.id.laySaveImg).performClick();
        idle();
        assertNull(started(editor));
        assertEquals("", ImageStore.imagePath);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With no photos, ll_save starts nothing, while laySaveImg saves anyway and opens the share
     * screen with a real file.
     */
    @Test
    public void toolBarSaveNeedsTwoPhotosWhileTheTopSaveDoesNot() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LH_Activty_EditImage1 editor = Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
        editor.findViewById(R.id.ll_save).performClick();
        idle();
        assertNull(started(editor));
        editor.findViewById(R.id.laySaveImg).performClick();
        idle();
        assertEquals(LH_Activity_ShareImage1.class.getName(), started(editor));
        assertTrue(new File(ImageStore.imagePath).isFile());
    }

    @Test
    public void shareScreenShowsThePictureSharesItAndGoesHome() throws Exception {
        ImageStore.imagePath = savePng().getAbsolutePath();
        LH_Activity_ShareImage1 share = Robolectric.buildActivity(LH_Activity_ShareImage1.class).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.finalimg)).getDrawable());
        assertEquals(ImageStore.imagePath, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());

        share.findViewById(R.id.iv_hike).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(share.getPackageName() + ".my.package.name.provider", uri.getAuthority());
        share.getContentResolver().openInputStream(uri).close();

        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(LH_Activity_Main1.class.getName(), home.getComponent().getClassName());
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, home.getFlags() & cleared);
    }

    /**
     * Back shows the rating dialog instead of finishing. Star 5 starts its only animation between
     * 100 and 600 ms, and is disabled by then. Rate opens the market page and closes the dialog,
     * after which no further animation starts. The back button shows the dialog again, and remind
     * later goes home and finishes.
     */
    @Test
    public void leavingTheShareScreenAsksForARating() throws Exception {
        ImageStore.imagePath = savePng().getAbsolutePath();
        LH_Activity_ShareImage1 share = Robolectric.buildActivity(LH_Activity_ShareImage1.class).setup().get();
        share.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(share.isFinishing());
        idle();
        View star = dialog.findViewById(R.id.star_button5);
        assertTrue(shadowOf(star).getAnimations().isEmpty());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, shadowOf(star).getAnimations().size());
        assertFalse(star.isEnabled());
        dialog.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + share.getPackageName(), market.getDataString());
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, shadowOf(star).getAnimations().size()); // a closed dialog animates no more

        share.findViewById(R.id.ic_back).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.remindlater).performClick();
        assertEquals(LH_Activity_Main1.class.getName(), started(share));
        assertTrue(share.isFinishing());
    }

    /**
     * The screen asks for read permission as it opens. Only after the grant, with the result for
     * request code 1 and PERMISSION_GRANTED (0), does it list the folder by file name; here that
     * is the single file from savePng.
     */
    @Test
    public void myCreationsListsTheSavedPicturesOnceReadIsGranted() throws Exception {
        File png = savePng();
        LH_Activity_MyCreation1 creations = Robolectric.buildActivity(LH_Activity_MyCreation1.class).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(creations).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(creations.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        creations.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{0});
        idle();
        RecyclerView list = creations.findViewById(R.id.Image_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(png.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.creation_name)).getText());
    }

    /**
     * A PERMISSION_DENIED (-1) result must not start a new request, which shows as the last
     * request staying the same object. The no-image text is shown instead.
     */
    @Test
    public void myCreationsDeniedForGoodAsksNoMoreAndShowsTheNoImageText() {
        LH_Activity_MyCreation1 creations = Robolectric.buildActivity(LH_Activity_MyCreation1.class).setup().get();
        Object request = shadowOf(creations).getLastRequestedPermission();
        creations.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{-1});
        assertSame(request, shadowOf(creations).getLastRequestedPermission());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.no_Image_list).getVisibility());
    }

    /**
     * With permission already granted, no request is needed; with no picture saved, the list is
     * hidden and the no-image text shows.
     */
    @Test
    public void myCreationsShowsTheNoImageTextWhenNothingIsSaved() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LH_Activity_MyCreation1 creations = Robolectric.buildActivity(LH_Activity_MyCreation1.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.no_Image_list).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.Image_list).getVisibility());
    }
}
