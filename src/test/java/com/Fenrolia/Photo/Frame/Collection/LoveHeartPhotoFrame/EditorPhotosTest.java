/*
 * Tests the editor's photo path: the source chooser (camera, gallery, cancel), the crop screen
 * LH_Activity_ImageCut1, and the photo area LH_PhotoSortrView. Bitmaps pass between the activities
 * through statics: LH_Activty_EditImage1.pickedBitmap feeds the crop screen and
 * ImageStore.lastBitmap holds the cut. The tests set and read these statics directly instead of
 * real camera or gallery data. picture() gives a bitmap whose left half is red and right half
 * blue, so where a crop or turn placed the content can be read from single pixel colours. The
 * touch gestures go through the shared Fingers helper.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_ImageCut1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activty_EditImage1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Photo.LH_PhotoSortrView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.ImageStore;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

/** Issue 5: camera or gallery, the crop screen, and the editor's photo area. */
@RunWith(RobolectricTestRunner.class)
public class EditorPhotosTest {
    /**
     * Fully opaque ARGB red and blue, compared exactly against pixels read back.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    /** 200 x 100: the left half red, the right half blue. */
    private static Bitmap picture() {
        int[] px = new int[200 * 100];
        // i % 200 is the column, so columns 0–99 are red and 100–199 are blue in every row.
        for (int i = 0; i < px.length; i++) px[i] = i % 200 < 100 ? RED : BLUE;
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The stride is 200 because rows are packed with no padding.
        b.setPixels(px, 0, 200, 0, 0, 200, 100);
        return b;
    }

    private static LH_Activty_EditImage1 editor() {
        return Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
    }

    private static AlertDialog openSourceDialog(LH_Activty_EditImage1 editor) {
        // The camera button opens the "Select Option" chooser. As the tests below use it, item 0
        // takes a photo, item 1 opens the gallery and item 2 cancels.
        editor.findViewById(R.id.ll_camera).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Option", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static LH_Activity_ImageCut1 cropScreen(Bitmap bitmap) {
        // The crop screen reads pickedBitmap while it starts, so it must be set before the
        // activity is built.
        LH_Activty_EditImage1.pickedBitmap = bitmap;
        return Robolectric.buildActivity(LH_Activity_ImageCut1.class).setup().get();
    }

    @Test
    public void takePhotoSendsCaptureAndItsThumbnailOpensTheCropScreen() {
        LH_Activty_EditImage1 editor = editor();
        // Item 0 must start ACTION_IMAGE_CAPTURE for a result with request code 100.
        shadowOf(openSourceDialog(editor)).clickOnItem(0);
        IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(100, capture.requestCode);

        Bitmap thumbnail = picture();
        // The camera result carries the thumbnail in the "data" extra. The editor must store that
        // same instance in pickedBitmap and then start the crop screen.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LH_Activity_ImageCut1.class.getName(), crop.intent.getComponent().getClassName());
        assertSame(thumbnail, LH_Activty_EditImage1.pickedBitmap);
    }

    @Test
    public void galleryPickOpensTheCropScreenAndCancelClosesTheDialog() {
        LH_Activty_EditImage1 editor = editor();
        AlertDialog dialog = openSourceDialog(editor);
        // Cancel closes the dialog and starts no activity.
        shadowOf(dialog).clickOnItem(2);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        shadowOf(openSourceDialog(editor)).clickOnItem(1);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses ACTION_PICK with request code 99.
        assertEquals(99, pick.requestCode);

        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Robolectric's MediaStore decodes a picked URI to a bitmap of the size hinted for it
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, 30, 20);
        // A result carrying the URI must give pickedBitmap the hinted 30 × 20 size.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LH_Activity_ImageCut1.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(30, LH_Activty_EditImage1.pickedBitmap.getWidth());
        assertEquals(20, LH_Activty_EditImage1.pickedBitmap.getHeight());
    }

    @Test
    public void eachRatioButtonSetsItsCropFrame() {
        LH_Activity_ImageCut1 screen = cropScreen(picture());
        CropImageView view = screen.findViewById(R.id.cropImageView);
        // Each row is a button id and the expected width and height of the cut from the 200 × 100
        // picture. Fixed ratios fill the full height of 100, so the width is 100 × the ratio: 3:4
        // gives 75, 4:3 gives 133, 9:16 gives 56 and 16:9 gives 178. Free and fit-image keep all
        // 200 × 100, custom gives 140 × 100, and circle gives 100 × 100.
        int[][] cases = {{R.id.button1_1, 100, 100}, {R.id.button3_4, 75, 100}, {R.id.button4_3, 133, 100},
                {R.id.button9_16, 56, 100}, {R.id.button16_9, 178, 100}, {R.id.buttonFree, 200, 100},
                {R.id.buttonFitImage, 200, 100}, {R.id.buttonCustom, 140, 100}, {R.id.buttonCircle, 100, 100}};
        // All cases run in order on one view, so the loop leaves the circle frame selected for the
        // checks that follow.
        for (int[] c : cases) {
            screen.findViewById(c[0]).performClick();
            Bitmap cut = view.getCroppedBitmap();
            assertEquals(c[1] + "x" + c[2], cut.getWidth() + "x" + cut.getHeight());
        }
        // the circle is centred: red left of the middle, blue right of it, corners see-through
        Bitmap circle = view.getCroppedBitmap();
        // The 100-wide square spans source columns 50–149. Cut x 10 is source column 60, which is
        // red, and cut x 90 is column 140, which is blue; (2, 2) lies outside the circle.
        assertEquals(RED, circle.getPixel(10, 50));
        assertEquals(BLUE, circle.getPixel(90, 50));
        assertEquals(Color.TRANSPARENT, circle.getPixel(2, 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotatedPictureIsCutUnderTheFrameAndDoneReturnsOk() {
        LH_Activity_ImageCut1 screen = cropScreen(picture());
        // One turn right and two left add up to a single left turn.
        screen.findViewById(R.id.buttonRotateRight).performClick();
        screen.findViewById(R.id.buttonRotateLeft).performClick();
        screen.findViewById(R.id.buttonRotateLeft).performClick();
        screen.findViewById(R.id.button1_1).performClick();
        screen.findViewById(R.id.buttonDone).performClick();

        // turned left once: 100 wide, 200 tall, red at the bottom; the square sits in the middle
        Bitmap cut = ImageStore.lastBitmap;
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        // After a left turn the picture is 100 × 200 with blue on top. The centred square covers
        // rows 50–149, so cut y 10 is row 60 (blue) and cut y 90 is row 140 (red).
        assertEquals(BLUE, cut.getPixel(50, 10));
        assertEquals(RED, cut.getPixel(50, 90));
        assertTrue(screen.isFinishing());
        // Done must finish the crop screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void cancelAndTheUpArrowReturnCanceled() {
        LH_Activity_ImageCut1 screen = cropScreen(picture());
        // Cancel must finish with RESULT_CANCELED.
        screen.findViewById(R.id.buttonCancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        screen = cropScreen(picture());
        // The toolbar's up arrow is an ImageButton child, so clicking every ImageButton child
        // presses it without needing its id.
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void croppedPhotosShowInThePhotoAreaAndMoveScaleAndTurnByTouch() {
        LH_Activty_EditImage1 editor = editor();
        Bitmap first = null;
        // Two rounds of capture, crop and Done, each of which must add one photo to the area.
        for (int n = 1; n <= 2; n++) {
            shadowOf(openSourceDialog(editor)).clickOnItem(0);
            IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
            shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
            IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
            // The crop screen is built from the intent the editor sent, as the system would start
            // it.
            Robolectric.buildActivity(LH_Activity_ImageCut1.class, crop.intent).setup().get()
                    .findViewById(R.id.buttonDone).performClick();
            // The first cut is kept so it can be matched against the first photo's drawable.
            if (n == 1) first = ImageStore.lastBitmap;
            // Reporting RESULT_OK for the crop request makes the editor add the cut to the photo
            // area.
            shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
            // Runs the work the editor posts on receiving the result, before the photo count is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals(n, LH_PhotoSortrView.selectedPhotos.size());
        }
        LH_PhotoSortrView area = LH_Activty_EditImage1.photoSortView;
        // The static photoSortView must sit inside the layout's photoSortr container.
        assertSame(editor.findViewById(R.id.photoSortr), area.getParent());
        LH_PhotoSortrView.Photo photo = LH_PhotoSortrView.selectedPhotos.get(0);
        assertSame(first, ((BitmapDrawable) photo.drawable).getBitmap());

        int[] at = new int[2];
        // The photo's centre is in the area's own coordinates, so the area's window offset is
        // added to touch it through the decor view.
        area.getLocationInWindow(at);
        View decor = editor.getWindow().getDecorView();
        float x = at[0] + photo.centerX, y = at[1] + photo.centerY, cx = photo.centerX, cy = photo.centerY;
        // The events go to the decor view, so they travel down the normal view hierarchy to the
        // area.
        Fingers.touch(decor, MotionEvent.ACTION_DOWN, x, y);
        Fingers.touch(decor, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        Fingers.touch(decor, MotionEvent.ACTION_UP, x + 20, y + 10);
        // A one-finger drag by (20, 10) must move the centre by the same amount, within half a
        // pixel.
        assertEquals(cx + 20, photo.centerX, 0.5f);
        assertEquals(cy + 10, photo.centerY, 0.5f);

        // two fingers twice as far apart and turned a quarter: twice the size, 90 degrees
        x += 20;
        // x and y now point at the photo's new centre.
        y += 10;
        float scale = photo.scale, angle = photo.angle;
        // POINTER_DOWN with pointer index 1 shifted into the action bits, meaning a second finger
        // goes down.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        Fingers.touch(decor, MotionEvent.ACTION_DOWN, x - 10, y);
        // The fingers start 20 px apart side by side and end 40 px apart one above the other: the
        // distance doubles and the line between them turns from 0° to 90°.
        Fingers.touch(decor, second, x - 10, y, x + 10, y);
        Fingers.touch(decor, MotionEvent.ACTION_MOVE, x, y - 20, x, y + 20);
        // The second finger lifts first and then the first finger, ending the gesture.
        Fingers.touch(decor, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 20, x, y + 20);
        Fingers.touch(decor, MotionEvent.ACTION_UP, x, y - 20);
        assertEquals(scale * 2, photo.scale, 0.01f);
        assertEquals(angle + 90, photo.angle, 0.5f);
    }
}
