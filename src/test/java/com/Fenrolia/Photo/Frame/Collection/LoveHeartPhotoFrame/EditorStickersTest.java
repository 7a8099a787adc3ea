/*
 * Tests the editor's stickers and effect brush, and LH_Custom_StickerView on its own, with native
 * graphics so rendered pixels can be compared. Recorder names each listener callback in arrival
 * order and keeps the sticker from the latest event. render draws a view into a bitmap and count
 * finds pixels of a given colour. Most checks compare whole renders with sameAs, for example to
 * show that save mode draws the sticker without its border or handles. Gestures go through the
 * shared Fingers helper, with pointer index 1 shifted into the action bits for the second finger.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activty_EditImage1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_CreateSticker.LH_Custom_StickerView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import stickers.StickerEvent;
import stickers.StickerItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickersTest {

    /** Records the sticker view's callbacks by name. */
    static class Recorder implements LH_Custom_StickerView.Listener {
        /**
         * Callback names in the order they arrived, so tests can check both whether and when an
         * event fired.
         */
        final ArrayList<String> calls = new ArrayList<>();
        StickerItem item;

        private void on(String name, StickerEvent e) {
            calls.add(name);
            // Overwritten by every event, so it holds the sticker from the most recent callback.
            item = e.getSticker();
        }

        public void onStickerAdded(StickerEvent e) { on("added", e); }
        public void onStickerMoved(StickerEvent e) { on("moved", e); }
        public void onStickerRotated(StickerEvent e) { on("rotated", e); }
        public void onStickerFlipped(StickerEvent e) { on("flipped", e); }
        public void onStickerDeleted(StickerEvent e) { on("deleted", e); }
        public void onStickerDoubleTap(StickerEvent e) { on("doubletap", e); }
        public void onStickerSelected(StickerEvent e) { on("selected", e); }
        public void onStickerRemoved(StickerEvent e) { on("removed", e); }
    }

    private static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                // Alpha must match exactly, while each colour channel may be off by up to 2 to
                // allow for rounding. With colour 0 this counts fully transparent pixels whose
                // colour channels are near 0.
                if (Color.alpha(p) == Color.alpha(color) && Math.abs(Color.red(p) - Color.red(color)) <= 2
                        && Math.abs(Color.green(p) - Color.green(color)) <= 2
                        && Math.abs(Color.blue(p) - Color.blue(color)) <= 2) n++;
            }
        }
        return n;
    }

    private static LH_Activty_EditImage1 editor() {
        LH_Activty_EditImage1 a = Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
        // Runs startup work posted to the main looper before the test touches any view.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void tapItem(RecyclerView strip, int position) {
        // Idling first lets the RecyclerView lay out its items, so the view holder lookup finds
        // one; idling again runs what the click posts.
        ShadowLooper.idleMainLooper();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void stickerIsPickedFromACategoryAndEditedOnTheCanvasAndSavedWithoutHandles() {
        LH_Activty_EditImage1 a = editor();
        // The emoticons button must show both the category strip and the sticker panel.
        a.findViewById(R.id.ll_emoticons).performClick();
        RecyclerView strip = a.findViewById(R.id.recyclerviewSticker);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.laysticker).getVisibility());

        // Category 0 opens a grid of exactly 3 stickers.
        tapItem(strip, 0);
        GridView grid = a.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());

        LH_Custom_StickerView canvas = a.findViewById(R.id.stickerView);
        Recorder rec = new Recorder();
        // The listener is set before anything is added, so "added" is the first recorded call.
        canvas.setStickerListener(rec);
        // The canvas is rendered before any sticker is added, as the baseline for the save and
        // delete checks.
        Bitmap empty = render(canvas);
        // Grid item 0 is clicked with no view; it must add a sticker and hide the grid.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("added", rec.calls.get(0));
        StickerItem sticker = rec.item;

        // drag it by (40, 30)
        float[] c = sticker.getCenter();
        // Pressing the sticker's centre grabs its body rather than a corner handle.
        Fingers.touch(canvas, MotionEvent.ACTION_DOWN, c[0], c[1]);
        Fingers.touch(canvas, MotionEvent.ACTION_MOVE, c[0] + 40, c[1] + 30);
        Fingers.touch(canvas, MotionEvent.ACTION_UP, c[0] + 40, c[1] + 30);
        assertTrue(rec.calls.contains("moved"));
        float[] moved = sticker.getCenter();
        assertEquals(c[0] + 40, moved[0], 0.5f);
        assertEquals(c[1] + 30, moved[1], 0.5f);

        // two fingers: 40 px apart side by side, then 80 px apart one above the other
        float[] k0 = sticker.getCorners();
        // side is the length of the top edge, from corner (k0[0], k0[1]) to corner (k0[2], k0[3]).
        float side = (float) Math.hypot(k0[2] - k0[0], k0[3] - k0[1]);
        float x = moved[0], y = moved[1];
        Fingers.touch(canvas, MotionEvent.ACTION_DOWN, x - 20, y);
        Fingers.touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        // Going from 40 px apart side by side to 80 px apart one above the other doubles the scale
        // and turns the sticker 90°, so the top edge must grow to 2 × side and point straight
        // down.
        Fingers.touch(canvas, MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40);
        Fingers.touch(canvas, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 40, x, y + 40);
        Fingers.touch(canvas, MotionEvent.ACTION_UP, x, y - 40);
        assertTrue(rec.calls.contains("rotated"));
        float[] k = sticker.getCorners();
        assertEquals(2 * side, (float) Math.hypot(k[2] - k[0], k[3] - k[1]), 1f);
        assertEquals(90, Math.toDegrees(Math.atan2(k[3] - k[1], k[2] - k[0])), 0.5);

        // the top right handle flips it
        Fingers.touch(canvas, MotionEvent.ACTION_DOWN, k[2], k[3]);
        Fingers.touch(canvas, MotionEvent.ACTION_UP, k[2], k[3]);
        assertTrue(rec.calls.contains("flipped"));
        assertTrue(sticker.isFlipped());

        // saved: exactly the picture with the sticker on it, no border or handle
        Bitmap expected = empty.copy(Bitmap.Config.ARGB_8888, true);
        // expected is the empty canvas with only the sticker's own drawing on top.
        sticker.draw(new Canvas(expected));
        // Save mode must match expected exactly; normal mode must differ, because it adds the
        // border and handles.
        canvas.setSaveMode(true);
        assertTrue(render(canvas).sameAs(expected));
        canvas.setSaveMode(false);
        assertFalse(render(canvas).sameAs(expected));

        // the top left handle deletes it
        Fingers.touch(canvas, MotionEvent.ACTION_DOWN, k[0], k[1]);
        Fingers.touch(canvas, MotionEvent.ACTION_UP, k[0], k[1]);
        assertTrue(rec.calls.contains("deleted"));
        assertTrue(render(canvas).sameAs(empty));
    }

    @Test
    public void effectBrushStampsTheFourImagesClearsAndStops() {
        LH_Activty_EditImage1 a = editor();
        View effects = a.findViewById(R.id.ll_effects);
        effects.performClick();
        RecyclerView strip = a.findViewById(R.id.recyclerViewMagic);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Effect item 1 attaches an LH_DrawView as the last child of the magic brush container.
        tapItem(strip, 1);

        FrameLayout layer = a.findViewById(R.id.fl_Magic_Brush_Container);
        LH_DrawView brush = (LH_DrawView) layer.getChildAt(layer.getChildCount() - 1);
        // While the brush is active, the view must consume the down event.
        assertTrue(Fingers.touch(brush, MotionEvent.ACTION_DOWN, 10, 100));
        // Ten moves 30 px apart along y = 100 take the finger from x 10 to x 310.
        for (int i = 1; i <= 10; i++) {
            Fingers.touch(brush, MotionEvent.ACTION_MOVE, 10 + 30 * i, 100);
        }
        Fingers.touch(brush, MotionEvent.ACTION_UP, 310, 100);
        Bitmap drawn = render(layer);
        int[] hearts = {R.drawable.lh_hrt1, R.drawable.lh_hrt2, R.drawable.lh_hrt3, R.drawable.lh_hrt4};
        for (int res : hearts) {
            // Takes one pixel colour from each heart image; more than 20 matching pixels in the
            // layer show that this image was stamped.
            int colour = BitmapFactory.decodeResource(a.getResources(), res).getPixel(24, 24);
            assertTrue("stamped " + res, count(drawn, colour) > 20);
        }

        // 0 clears the strokes
        tapItem(strip, 0);
        Bitmap cleared = render(layer);
        // Every pixel of the layer must count as transparent after item 0.
        assertEquals(cleared.getWidth() * cleared.getHeight(), count(cleared, 0));

        // a second tap on the button hides the strip and the finger stamps nothing
        effects.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        // The last child is fetched again because the brush view may have been replaced.
        brush = (LH_DrawView) layer.getChildAt(layer.getChildCount() - 1);
        // touchCount is a static counter; if it stays the same and the down event is refused, the
        // finger stamped nothing.
        int before = LH_DrawView.touchCount;
        assertFalse(Fingers.touch(brush, MotionEvent.ACTION_DOWN, 10, 100));
        Fingers.touch(brush, MotionEvent.ACTION_MOVE, 200, 100);
        Fingers.touch(brush, MotionEvent.ACTION_UP, 200, 100);
        assertEquals(before, LH_DrawView.touchCount);
        assertEquals(cleared.getWidth() * cleared.getHeight(), count(render(layer), 0));
    }

    @Test
    public void clearAsTheFirstEffectLeavesThePictureAsItIs() {
        LH_Activty_EditImage1.stickerOne = null; // as after a fresh start: no effect images loaded
        LH_Activty_EditImage1 a = editor();
        a.findViewById(R.id.ll_effects).performClick();
        View picture = a.findViewById(R.id.rl_main);
        Bitmap before = render(picture);
        // With no effect images loaded, item 0 must leave the picture exactly as it was.
        tapItem(a.findViewById(R.id.recyclerViewMagic), 0);
        assertTrue(render(picture).sameAs(before));
    }

    @Test
    public void touchesOffTheStickersReachThePhotosAndATapTwiceIsADoubleTap() {
        // Built directly with no attributes, outside any activity, so only the view's own touch
        // routing is tested.
        LH_Custom_StickerView canvas = new LH_Custom_StickerView(RuntimeEnvironment.getApplication(), null);
        final int[] photoTouches = {0};
        View photo = new View(canvas.getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent e) {
                photoTouches[0]++;
                return true;
            }
        };
        canvas.addView(photo);
        // Measured and laid out at 300 × 300, so the child and sticker get real bounds to hit-test
        // against.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 300, 300);
        Recorder rec = new Recorder();
        canvas.setStickerListener(rec);
        ColorDrawable art = new ColorDrawable(Color.RED);
        canvas.addSticker(new StickerItem(art));

        Fingers.touch(canvas, MotionEvent.ACTION_DOWN, 150, 150);
        Fingers.touch(canvas, MotionEvent.ACTION_UP, 150, 150);
        // The test expects the sticker to cover (150, 150), so the first tap stops at the sticker
        // and never reaches the photo.
        assertEquals(0, photoTouches[0]);
        Fingers.touch(canvas, MotionEvent.ACTION_DOWN, 150, 150);
        Fingers.touch(canvas, MotionEvent.ACTION_UP, 150, 150);
        // A second tap at the same point right after the first must count as a double tap.
        assertTrue(rec.calls.contains("doubletap"));

        // (20, 20) is off the sticker, so the down and the up both reach the photo, giving 2.
        Fingers.touch(canvas, MotionEvent.ACTION_DOWN, 20, 20);
        Fingers.touch(canvas, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(2, photoTouches[0]);
    }
}
