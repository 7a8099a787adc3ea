/*
 * Drives the photo editor's brush and vignette tools under Robolectric with native graphics, so
 * drawing a view produces real pixels that can be checked. Each test builds a fresh editor
 * activity, then works it through button clicks and synthetic touch events. The helpers share one
 * pattern: send input, then idle the main looper so posted work runs before any pixels are read.
 * stroke draws a horizontal line, tapCell picks a cell in a panel list, and shot renders a view
 * into an ARGB bitmap. The size assertions rely on the fixed xhdpi qualifier, which gives 2 px per
 * dp.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activty_EditImage1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.ImageStore;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_DrawingView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_Vignette;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The editor's brush and vignette tools, driven through the editor's own buttons and lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorBrushTest {

    /**
     * Editor under test, rebuilt before every test by setUp.
     */
    private LH_Activty_EditImage1 activity;
    /**
     * The frame that the paint layer is added to while the brush tool is open; drawingView
     * searches its children.
     */
    private ViewGroup canvasContainer;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so its views are laid out
        // before any test reads sizes or pixels.
        activity = Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
        canvasContainer = activity.findViewById(R.id.fl_Main_Image_Containrs2);
        // Lets layout and other work posted during startup finish before the first click.
        idle();
    }

    private static void idle() {
        // Advances fake time by 100 ms and runs every main-looper task due by then, so delayed
        // posts shorter than that also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the first direct child of the container that is an LH_DrawingView, or null when none
     * is attached; the tests use null to show that the paint layer was detached.
     */
    private LH_DrawingView drawingView() {
        for (int i = 0; i < canvasContainer.getChildCount(); i++) {
            if (canvasContainer.getChildAt(i) instanceof LH_DrawingView) {
                return (LH_DrawingView) canvasContainer.getChildAt(i);
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the meta state is 0, so no modifier keys are
        // held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched, so it must not be used
        // after this.
        event.recycle();
    }

    /** A horizontal finger stroke across the view at height y. */
    private static void stroke(View view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 20, y);
        // Moves land at x = 40, 60, … 300, so each stroke covers x 20 to 300 at height y and
        // always passes through the sampled column 160.
        for (int x = 40; x <= 300; x += 20) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, 300, y);
        idle();
    }

    /** A finger tap on cell `position` of the brush panel list `listId`. */
    private void tapCell(int listId, int position) {
        ViewGroup list = activity.findViewById(listId);
        View cell = list.getChildAt(position);
        // The tap goes to the list itself, at the cell's horizontal centre and the list's vertical
        // middle, so the list's own touch handling has to choose the cell.
        touch(list, MotionEvent.ACTION_DOWN, cell.getLeft() + cell.getWidth() / 2f, list.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, cell.getLeft() + cell.getWidth() / 2f, list.getHeight() / 2f);
        idle();
    }

    private static Bitmap shot(View view) {
        // ARGB_8888 keeps alpha, which the painted counters need; the view must already be laid
        // out, because a width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int paintedInColumn(Bitmap bitmap, int x) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Counts only pixels more than half opaque, so faint anti-aliased edges do not widen a
            // measured stroke.
            if (Color.alpha(bitmap.getPixel(x, y)) > 128) count++;
        }
        return count;
    }

    private static int paintedInRow(Bitmap bitmap, int y) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (Color.alpha(bitmap.getPixel(x, y)) > 128) count++;
        }
        return count;
    }

    @Test
    public void brushPaintsOverThePictureAndClosingFlattensTheStrokes() {
        // The first click opens the brush panel and attaches the paint layer; the second click,
        // further down, closes both.
        click(R.id.layBrush);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layBrushDraw).getVisibility());
        LH_DrawingView drawing = drawingView();
        assertNotNull("the paint layer lies over the picture", drawing);
        assertEquals(canvasContainer.getWidth(), drawing.getWidth());

        stroke(drawing, 100);
        // (160, 100) lies in the middle of the stroke, and a fresh brush paints with the first
        // entry of PAINT_COLORS.
        assertEquals(LH_DrawingView.PAINT_COLORS[0], shot(drawing).getPixel(160, 100));

        click(R.id.layBrush);
        assertEquals(View.GONE, activity.findViewById(R.id.layBrushDraw).getVisibility());
        assertNull(drawing.getParent());
        // After closing, the strokes live on in brush_image's bitmap. (160, 100) keeps the stroke
        // colour, while (160, 200) was never painted and stays transparent.
        Bitmap flat = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.brush_image)).getDrawable()).getBitmap();
        assertEquals(LH_DrawingView.PAINT_COLORS[0], flat.getPixel(160, 100));
        assertEquals(Color.TRANSPARENT, flat.getPixel(160, 200));
    }

    @Test
    public void styleColourAndSizeCellsChangeTheStroke() {
        click(R.id.layBrush);
        LH_DrawingView drawing = drawingView();
        stroke(drawing, 100);

        click(R.id.tv_B_Color);
        // Colour cell 5 selects PAINT_COLORS[5], which the stroke at y 200 must show.
        tapCell(R.id.ll_B_Coler_Panel, 5);
        stroke(drawing, 200);
        assertEquals(LH_DrawingView.PAINT_COLORS[5], shot(drawing).getPixel(160, 200));

        // Colour goes back to cell 0, so only the style differs between the strokes at rows 100
        // and 300.
        tapCell(R.id.ll_B_Coler_Panel, 0);
        click(R.id.tv_B_Style);
        tapCell(R.id.ll_B_Style_Panel, 2);
        tapCell(R.id.ll_B_Style_Panel, 3); // a quick second tap on the next cell is a click too
        stroke(drawing, 300);
        Bitmap painted = shot(drawing);
        // Row 100 holds the solid stroke and row 300 the dashed one. The dashed count must be
        // above 0 and below three quarters of the solid one, so with 281 solid pixels it must be
        // at most 209.
        int solid = paintedInRow(painted, 100);
        int dashed = paintedInRow(painted, 300);
        assertTrue("dashed " + dashed + " < solid " + solid, dashed < solid * 3 / 4 && dashed > 0);

        // Back to the solid style, so the next two strokes differ only in width.
        tapCell(R.id.ll_B_Style_Panel, 0);
        click(R.id.tv_B_Size);
        tapCell(R.id.ll_B_Size_Panel, 0);
        stroke(drawing, 400);
        tapCell(R.id.ll_B_Size_Panel, 5);
        stroke(drawing, 500);
        painted = shot(drawing);
        // column 160 crosses all five strokes: measure the last two alone (xhdpi: 2 px per dp)
        int thin = paintedInColumn(Bitmap.createBitmap(painted, 0, 350, painted.getWidth(), 100), 160);
        // The crops cover rows 350–449 and 450–549, so each one holds only the stroke at y 400 or
        // y 500.
        int wide = paintedInColumn(Bitmap.createBitmap(painted, 0, 450, painted.getWidth(), 100), 160);
        // Per the messages, cell 0 is size 2 and cell 5 is size 25. At 2 px per dp those are about
        // 4 px and 50 px tall, and the ranges allow for rounding and anti-aliasing.
        assertTrue("size 2: " + thin, thin >= 2 && thin <= 6);
        assertTrue("size 25: " + wide, wide >= 45 && wide <= 55);
    }

    @Test
    public void eraserTabErasesStrokesAndClearClearsThem() {
        click(R.id.layBrush);
        LH_DrawingView drawing = drawingView();
        stroke(drawing, 100);
        stroke(drawing, 200);

        // The eraser is set to cell 5 and run over the stroke at y 100. That clears it to
        // transparent and leaves the stroke at y 200 untouched.
        click(R.id.tv_B_Eraser);
        tapCell(R.id.ll_B_Eraser_Panel, 5);
        stroke(drawing, 100);
        Bitmap painted = shot(drawing);
        assertEquals(Color.TRANSPARENT, painted.getPixel(160, 100));
        assertEquals(LH_DrawingView.PAINT_COLORS[0], painted.getPixel(160, 200));

        // Clear drops the flattened bitmap from brush_image and leaves nothing painted in column
        // 160 of the layer.
        click(R.id.tv_B_Clear);
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.brush_image)).getDrawable()).getBitmap());
        assertEquals(0, paintedInColumn(shot(drawing), 160));
    }

    @Test
    public void closingTheVignetteKeepsItOnThePictureAndInTheSave() {
        // AsyncTasks now run at once on the calling thread, so the save triggered below has
        // written its file before decodeFile reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.layVignette);
        ((SeekBar) activity.findViewById(R.id.seekBar_Vignette1)).setProgress(0);
        // The vignette is closed and the brush is opened and closed again, to show that the
        // vignette stays on the picture through another tool's round trip.
        click(R.id.layVignette);
        click(R.id.layBrush);
        click(R.id.layBrush);

        View picture = activity.findViewById(R.id.rl_main);
        int h = picture.getHeight();
        // (2, h - 2) is next to the bottom-left corner, which intensity 0 turns fully black.
        assertEquals(Color.BLACK, shot(picture).getPixel(2, h - 2));
        click(R.id.laySaveImg);
        // The saved file must carry the same black corner; reading it at the same coordinates
        // assumes the file has the picture's height.
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(ImageStore.imagePath).getPixel(2, h - 2));
    }

    @Test
    public void vignetteShowsTheCanvasAtTheTapWithAdjustableEdges() {
        click(R.id.layBrush);
        stroke(drawingView(), 100);

        click(R.id.layVignette);
        LH_Vignette vignette = activity.findViewById(R.id.iv_ImageView_Vignette);
        assertEquals(View.VISIBLE, vignette.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_Vignette_Panel).getVisibility());
        // Opening the vignette while the brush is open closes the brush, which flattens its
        // strokes and removes the layer from the container.
        assertNull("switching tool flattened and detached the paint layer", drawingView());
        // The vignette's drawable holds a bitmap of the canvas, so the flattened stroke shows at
        // the same spot.
        Bitmap shown = ((IBitmapDrawable) vignette.getDrawable()).getBitmap();
        assertEquals(LH_DrawingView.PAINT_COLORS[0], shown.getPixel(160, 100));

        SeekBar intensity = activity.findViewById(R.id.seekBar_Vignette1);
        SeekBar feather = activity.findViewById(R.id.seekBar_Vignette2);
        int w = vignette.getWidth(), h = vignette.getHeight();
        // Intensity 0 gives a black edge while the centre stays fully see-through (alpha 0).
        intensity.setProgress(0);
        Bitmap dark = shot(vignette);
        assertEquals(Color.BLACK, dark.getPixel(2, h - 2));
        assertEquals(0, Color.alpha(dark.getPixel(w / 2, h / 2)));

        // Intensity 100 turns the edge white.
        intensity.setProgress(100);
        assertEquals(Color.WHITE, shot(vignette).getPixel(2, h - 2));

        // a point halfway out from the middle: clear with a hard edge, tinted with a soft one
        feather.setProgress(0);
        // h / 4 is halfway from the middle to the top edge, checked with feather at its lowest and
        // then its highest.
        assertEquals(0, Color.alpha(shot(vignette).getPixel(w / 2, h / 4)));
        feather.setProgress(100);
        assertTrue(Color.alpha(shot(vignette).getPixel(w / 2, h / 4)) > 60);

        // A third click on the vignette button hides the overlay again.
        click(R.id.layVignette);
        assertEquals(View.GONE, vignette.getVisibility());
    }
}
