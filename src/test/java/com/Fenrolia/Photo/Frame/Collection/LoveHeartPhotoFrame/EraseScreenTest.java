/*
 * Drives the erase screen with solid-colour 200×200 photos and checks, pixel by pixel, what its
 * draw, auto and zoom modes and its undo and redo do to the shown bitmap. Photos reach the eraser
 * through static lists that the editor also uses, so setUp resets them before each test. open
 * fills the list directly, while editor and eraserFrom go the real way: from the editor's edit
 * button through one eraser per photo. Touches are placed by mapping bitmap pixels through the
 * view's image matrix, which keeps the checks right whatever scale the layout gives the image. The
 * result of a finished erase is read back from the photo area's selectedPhotos.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_EraseImage1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activty_EditImage1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Photo.LH_PhotoSortrView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.ImageStore;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_ScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Native graphics mode makes canvas drawing change the pixels of a bitmap, so getPixel after a
 * stroke can see erased areas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseScreenTest {

    /**
     * Set only by eraserFrom, so a test can later drive the activity's lifecycle, as the back test
     * does with destroy; open leaves it as it was.
     */
    private ActivityController<LH_Activity_EraseImage1> eraserScreen;
    /**
     * Both this and view are reassigned by open and eraserFrom. view is the eraser's image view,
     * which takes the touches and holds the bitmap being erased.
     */
    private LH_Activity_EraseImage1 eraser;
    private LH_ScaleImageView view;

    @Before
    public void setUp() {
        // These statics are shared by the editor and the eraser and outlive each test's
        // activities, so without this reset a test would see the photos and codes left by the one
        // before. The done test expects currentImageCode to still be 100 at the end and
        // eraseResult to have become 100.
        LH_Activty_EditImage1.savedBitmaps.clear();
        LH_Activty_EditImage1.currentImageCode = 100;
        LH_Activity_EraseImage1.eraseResult = 0;
    }

    static Bitmap solid(int color) {
        // ARGB_8888 keeps an alpha channel, so an erased pixel reads back with alpha 0 while
        // untouched ones stay at 255.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private void open(Bitmap first) {
        // The eraser works on the first entry; the blue second entry gives the list the two photos
        // the editor holds before it can open the eraser.
        LH_Activty_EditImage1.savedBitmaps.add(first);
        LH_Activty_EditImage1.savedBitmaps.add(solid(Color.BLUE));
        eraser = Robolectric.buildActivity(LH_Activity_EraseImage1.class).setup().get();
        // Runs the work the activity posted while being set up, such as layout, so the view has a
        // size and an image matrix before any touch is mapped.
        ShadowLooper.idleMainLooper();
        view = eraser.scaleImageView;
    }

    /** The point of the view where bitmap pixel (x, y) is shown. */
    private float[] onView(float x, float y) {
        // Taking the pixel's centre rather than its corner keeps rounding in the view's inverse
        // mapping from landing on a neighbouring pixel. With a scale of 2 and a translation of 10
        // on both axes, pixel (40, 50) becomes view point (40.5·2+10, 50.5·2+10) = (91, 111).
        float[] p = {x + 0.5f, y + 0.5f};
        // mapPoints overwrites p in place with view coordinates.
        view.getImageMatrix().mapPoints(p);
        return p;
    }

    private void touch(int action, float[] p) {
        long t = SystemClock.uptimeMillis();
        // A single pointer with equal down and event times is enough for the one-finger modes; the
        // two-finger pinch goes through Fingers instead.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0));
    }

    /** A draw-mode stroke whose erase point runs from bitmap (x1, y) to (x2, y). */
    private void stroke(int x1, int x2, int y, float offset) {
        float[] a = onView(x1, y);
        float[] b = onView(x2, y);
        // In draw mode the point erased lies offset view pixels above the finger, so the finger is
        // put that far below the target row.
        a[1] += offset;
        b[1] += offset;
        // Down at the start, one move to the end and up there make a single straight segment.
        touch(MotionEvent.ACTION_DOWN, a);
        touch(MotionEvent.ACTION_MOVE, b);
        touch(MotionEvent.ACTION_UP, b);
    }

    /** An editor holding photos of the given colours, added as the cut screen's results are. */
    private LH_Activty_EditImage1 editor(int... colors) {
        // Each colour comes in the way a returned photo does: ImageStore.lastBitmap is set, then
        // onActivityResult runs with request code 98 and RESULT_OK. Photos are therefore added in
        // the order of the colours.
        LH_Activty_EditImage1 editor = Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
        for (int color : colors) {
            ImageStore.lastBitmap = solid(color);
            editor.onActivityResult(98, Activity.RESULT_OK, null);
        }
        return editor;
    }

    private LH_Activity_EraseImage1 eraserFrom(Intent intent) {
        // Keeps the controller in eraserScreen, then idles the looper so the view is laid out, as
        // open does.
        eraserScreen = Robolectric.buildActivity(LH_Activity_EraseImage1.class, intent).setup();
        eraser = eraserScreen.get();
        ShadowLooper.idleMainLooper();
        view = eraser.scaleImageView;
        return eraser;
    }

    private static Bitmap photo(int index) {
        // The cast fails if an entry of the photo area holds a drawable that is not a
        // BitmapDrawable.
        return ((BitmapDrawable) LH_PhotoSortrView.selectedPhotos.get(index).drawable).getBitmap();
    }

    private void done() {
        // The second of main-looper time lets any work the click posts or delays run before the
        // test checks which activity started or whether the eraser is finishing.
        eraser.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * With one photo the edit button only shows a toast and starts nothing. A second result adds a
     * second photo. After that, the button starts the eraser for a result with request code 3, and
     * the eraser shows the first photo.
     */
    @Test
    public void editButtonOpensTheEraserOnTheFirstOfTwoPhotos() {
        LH_Activty_EditImage1 editor = editor(Color.RED);
        editor.findViewById(R.id.ll_edit).performClick();
        assertEquals("First Select Two Images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Reuses ImageStore.lastBitmap, still red from editor(), as the second photo.
        editor.onActivityResult(98, Activity.RESULT_OK, null);
        editor.findViewById(R.id.ll_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LH_Activity_EraseImage1.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        eraserFrom(started.intent);
        assertEquals(Color.RED, view.getBitmap2().getPixel(100, 100));
    }

    /**
     * Row 50 of the red photo is erased. done writes the result into photo 0 at once, starts a
     * second eraser for the green photo and finishes this one. The second round erases row 150 of
     * photo 1 and ends with RESULT_OK. The photo count staying at 2 shows that each result
     * replaces its photo rather than being added to the list.
     */
    @Test
    public void doneErasesBothPhotosInTurnAndReplacesThemInThePhotoArea() {
        LH_Activty_EditImage1 editor = editor(Color.RED, Color.GREEN);
        editor.findViewById(R.id.ll_edit).performClick();
        eraserFrom(shadowOf(editor).getNextStartedActivity());
        // The finger runs 150 view pixels below row 50, the distance bar's untouched offset, so
        // row 50 is erased from x 40 to x 160.
        stroke(40, 160, 50, 150);
        done();

        Intent second = shadowOf(eraser).getNextStartedActivity();
        assertEquals(LH_Activity_EraseImage1.class.getName(), second.getComponent().getClassName());
        assertTrue(eraser.isFinishing());
        assertEquals(0, Color.alpha(photo(0).getPixel(100, 50)));
        assertEquals(Color.RED, photo(0).getPixel(100, 150));
        assertEquals(Color.GREEN, photo(1).getPixel(100, 150));

        eraserFrom(second);
        assertEquals(Color.GREEN, view.getBitmap2().getPixel(100, 50));
        stroke(40, 160, 150, 150);
        done();

        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        assertEquals(100, LH_Activity_EraseImage1.eraseResult);
        assertEquals(100, LH_Activty_EditImage1.currentImageCode);
        assertEquals(0, Color.alpha(photo(1).getPixel(100, 150)));
        assertEquals(Color.GREEN, photo(1).getPixel(100, 50));
        assertEquals(Color.RED, photo(0).getPixel(100, 150));
        assertEquals(2, LH_PhotoSortrView.selectedPhotos.size());
    }

    /**
     * After back and destroy, the editor's photo area must still draw, and photo 0 must still read
     * red.
     */
    @Test
    public void backFromTheEraserLeavesTheEditorDrawingItsPhotos() {
        LH_Activty_EditImage1 editor = editor(Color.RED, Color.GREEN);
        editor.findViewById(R.id.ll_edit).performClick();
        eraserFrom(shadowOf(editor).getNextStartedActivity());
        eraser.findViewById(R.id.back).performClick();
        eraserScreen.destroy();

        LH_Activty_EditImage1.photoSortView.draw(new Canvas(solid(Color.WHITE)));
        assertEquals(Color.RED, photo(0).getPixel(100, 100));
    }

    /**
     * A full erase round runs on one editor, then a second editor is opened with new colours. Each
     * eraser of the second round must show that editor's photos, yellow and then cyan, not the red
     * and green ones left from the first round.
     */
    @Test
    public void aNewEditorErasesItsOwnPhotosNotThoseOfAnEarlierPicture() {
        LH_Activty_EditImage1 earlier = editor(Color.RED, Color.GREEN);
        earlier.findViewById(R.id.ll_edit).performClick();
        eraserFrom(shadowOf(earlier).getNextStartedActivity());
        done();
        eraserFrom(shadowOf(eraser).getNextStartedActivity());
        done();

        LH_Activty_EditImage1 editor = editor(Color.YELLOW, Color.CYAN);
        editor.findViewById(R.id.ll_edit).performClick();
        eraserFrom(shadowOf(editor).getNextStartedActivity());
        assertEquals(Color.YELLOW, view.getBitmap2().getPixel(100, 100));
        done();
        eraserFrom(shadowOf(eraser).getNextStartedActivity());
        assertEquals(Color.CYAN, view.getBitmap2().getPixel(100, 100));
    }

    /**
     * Alpha of the eraser's current bitmap at bitmap pixel (x, y).
     */
    private int alpha(int x, int y) {
        return Color.alpha(view.getBitmap2().getPixel(x, y));
    }

    /**
     * The erased band follows the row of the stroke's erase point and is as wide as the brush
     * bar's value in view pixels. With scale 2 the brush is 20 bitmap pixels wide: row 107 is
     * cleared and row 113 kept. Row 150, under the finger 100 view pixels lower, is also kept. The
     * ±3 margin leaves room for rounding at the brush's edge.
     */
    @Test
    public void drawModeErasesAboveTheFingerWithTheBrushSize() {
        open(solid(Color.RED));
        assertTrue(view.getWidth() > 0);
        ((SeekBar) eraser.findViewById(R.id.seek_distance)).setProgress(50); // offset 100
        // View pixels per bitmap pixel, used to turn the view-pixel brush and offset into bitmap
        // rows.
        float scale = view.getImageMatrix().mapRadius(1f);
        ((SeekBar) eraser.findViewById(R.id.seek)).setProgress(40);
        float brush = 40 / scale; // in bitmap px

        stroke(60, 140, 100, 100);

        assertEquals(0, alpha(60, 100));
        assertEquals(0, alpha(140, 100));
        assertEquals(0, alpha(100, (int) (100 + brush / 2 - 3)));
        assertEquals(255, alpha(100, (int) (100 + brush / 2 + 3)));
        // under the finger itself nothing is erased
        assertEquals(255, alpha(100, (int) (100 + 100 / scale)));
        // Column 30 lies 30 pixels left of the stroke's start, beyond half the brush width in the
        // scale-2 example, so it stays opaque.
        assertEquals(255, alpha(30, 100));
    }

    /**
     * The tap on white pixel (30, 150) clears every pixel joined to it whose colour is close
     * enough to white. That takes in the rest of the white area, such as (190, 60), and the light
     * grey top band. The black square stays although white surrounds it, and so does the darker
     * bottom band.
     */
    @Test
    public void autoModeErasesTheJoinedPixelsWithinTheThreshold() {
        Bitmap photo = solid(Color.WHITE);
        Canvas c = new Canvas(photo);
        Paint p = new Paint();
        p.setColor(0xFFE0E0E0); // 31 off white: within threshold 20 (51)
        c.drawRect(0, 0, 200, 20, p);
        p.setColor(0xFF909090); // 111 off white: beyond it
        c.drawRect(0, 180, 200, 200, p);
        p.setColor(Color.BLACK);
        c.drawRect(80, 80, 120, 120, p);
        open(photo);
        eraser.findViewById(R.id.auto_erase).performClick();

        // A tap with no move is enough to start the auto erase.
        touch(MotionEvent.ACTION_DOWN, onView(30, 150));
        touch(MotionEvent.ACTION_UP, onView(30, 150));

        assertEquals(0, alpha(30, 150));
        assertEquals(0, alpha(190, 60));
        assertEquals(0, alpha(100, 10));
        assertEquals(255, alpha(100, 100));
        assertEquals(255, alpha(100, 190));
    }

    /**
     * A drag moves the image matrix's translation by exactly the finger's travel, here (50, 30)
     * view pixels. A pinch multiplies the scale by the ratio of the finger spreads. Neither
     * changes the bitmap.
     */
    @Test
    public void zoomModeMovesAndScalesWithoutErasing() {
        Bitmap photo = solid(Color.RED);
        open(photo);
        eraser.findViewById(R.id.zoom).performClick();
        Matrix before = new Matrix(view.getImageMatrix());

        // Raw view coordinates are enough here, since only the finger's travel matters, not which
        // pixel lies under it.
        touch(MotionEvent.ACTION_DOWN, new float[]{100, 100});
        touch(MotionEvent.ACTION_MOVE, new float[]{150, 130});
        touch(MotionEvent.ACTION_UP, new float[]{150, 130});
        float[] v0 = new float[9], v1 = new float[9];
        before.getValues(v0);
        view.getImageMatrix().getValues(v1);
        assertEquals(v0[Matrix.MTRANS_X] + 50, v1[Matrix.MTRANS_X], 0.01);
        assertEquals(v0[Matrix.MTRANS_Y] + 30, v1[Matrix.MTRANS_Y], 0.01);

        pinch(50, 150);
        view.getImageMatrix().getValues(v1);
        // Compared with the scale saved before the drag, since dragging leaves the scale alone.
        // pinch(50, 150) spreads the fingers from 100 to 300 pixels apart, a factor of 3.
        assertEquals(v0[Matrix.MSCALE_X] * 3, v1[Matrix.MSCALE_X], 0.01);
        assertTrue(view.getBitmap2().sameAs(photo));
    }

    /** Two fingers 2*from apart on a line move to 2*to apart. */
    private void pinch(float from, float to) {
        // The pointer-index bits mark pointer 1 as the finger going down and later up. The two
        // fingers stay centred on (160, 150), and the final single-finger up ends the gesture.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        Fingers.touch(view, MotionEvent.ACTION_DOWN, 160 - from, 150);
        Fingers.touch(view, second, 160 - from, 150, 160 + from, 150);
        Fingers.touch(view, MotionEvent.ACTION_MOVE, 160 - to, 150, 160 + to, 150);
        Fingers.touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160 - to, 150, 160 + to, 150);
        touch(MotionEvent.ACTION_UP, new float[]{110, 150});
    }

    /**
     * Undo takes back the latest stroke, and an undo with nothing left changes nothing. Redo puts
     * strokes back in the order they were made.
     */
    @Test
    public void undoAndRedoStepThroughTheStrokes() {
        open(solid(Color.RED));
        float offset = 150; // the distance bar's starting value
        stroke(40, 160, 50, offset);
        stroke(40, 160, 150, offset);
        assertEquals(0, alpha(100, 50));
        assertEquals(0, alpha(100, 150));

        eraser.findViewById(R.id.undo).performClick();
        assertEquals(0, alpha(100, 50));
        assertEquals(255, alpha(100, 150));
        eraser.findViewById(R.id.undo).performClick();
        assertEquals(255, alpha(100, 50));
        eraser.findViewById(R.id.undo).performClick();
        assertEquals(255, alpha(100, 50));

        eraser.findViewById(R.id.redo).performClick();
        assertEquals(0, alpha(100, 50));
        assertEquals(255, alpha(100, 150));
        eraser.findViewById(R.id.redo).performClick();
        assertEquals(0, alpha(100, 150));

        // a new stroke after an undo drops the strokes that could be redone
        eraser.findViewById(R.id.undo).performClick();
        // Row 100 is the new stroke; row 150 must stay opaque because its stroke can no longer be
        // redone.
        stroke(40, 160, 100, offset);
        eraser.findViewById(R.id.redo).performClick();
        assertEquals(255, alpha(100, 150));
        assertNotEquals(255, alpha(100, 100));
    }
}
