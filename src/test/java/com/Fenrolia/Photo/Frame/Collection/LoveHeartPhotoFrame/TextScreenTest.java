/*
 * Robolectric tests of the text screen, driven the way a user would drive it. Each test opens the
 * screen with open(), types through enterText and taps controls by id through click. click idles
 * the main looper after every tap, so posted work has run before the asserts. The final test
 * follows the hand-off to the editor: the text screen leaves its trimmed picture in a static
 * bitmap, and a separately built editor adds it as a sticker only when it receives an OK result.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_TextDemo1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activty_EditImage1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_CreateSticker.LH_Custom_StickerView;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stickers.StickerEvent;
import textstyle.FontProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextScreenTest {

    /**
     * Set by open(). click, preview and enterText all read it, so open() must come first in every
     * test.
     */
    private LH_Activity_TextDemo1 screen;

    private LH_Activity_TextDemo1 open() {
        screen = Robolectric.buildActivity(LH_Activity_TextDemo1.class).setup().get();
        // Runs whatever setup posted to the main looper, so the first click meets a fully set-up
        // screen.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private TextView preview() {
        return (TextView) screen.findViewById(R.id.TV_Text);
    }

    /**
     * Opens the input card, fills the field and confirms it. This is the same path the empty-input
     * test checks.
     */
    private void enterText(String text) {
        click(R.id.iv_Enter_text);
        ((EditText) screen.findViewById(R.id.ET_text)).setText(text);
        click(R.id.iv_done);
    }

    /**
     * Built on its own, not from the text screen, because the text screen hands its result back
     * through a static field.
     */
    private LH_Activty_EditImage1 editor() {
        LH_Activty_EditImage1 editor = Robolectric.buildActivity(LH_Activty_EditImage1.class).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    @Test
    public void editorTextButtonOpensTextScreen() {
        LH_Activty_EditImage1 editor = editor();
        editor.findViewById(R.id.layText).performClick();
        // Robolectric records startActivity calls instead of running them, so the started intent
        // can be read here.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(LH_Activity_TextDemo1.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void doneShowsTheTextAndEmptyInputShowsError() {
        open();
        click(R.id.iv_done);
        assertEquals("Please Enter Text", String.valueOf(((EditText) screen.findViewById(R.id.ET_text)).getError()));
        // An empty entry only sets the error on the field and leaves the preview blank.
        assertEquals("", preview().getText().toString());

        enterText("Love you");
        assertEquals("Love you", preview().getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.CV_TEXT).getVisibility());
    }

    @Test
    public void toolsBeforeAnyTextToast() {
        open();
        // Every tool must refuse until text exists. Robolectric counts toasts from the start of
        // each test, so the count after the n-th tap must be exactly n, one toast per tap.
        int[] tools = {R.id.iv_size, R.id.iv_color, R.id.iv_style, R.id.iv_gradiont, R.id.final_done};
        for (int i = 0; i < tools.length; i++) {
            click(tools[i]);
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("First Insert Text", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, screen.findViewById(R.id.llSizeSeek).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.grid_font).getVisibility());
        // No dialog should have opened, including the colour picker behind iv_color.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void sizeBarSetsTextSize() {
        open();
        enterText("Size");
        click(R.id.iv_size);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llSizeSeek).getVisibility());
        ((SeekBar) screen.findViewById(R.id.sizeseekBar)).setProgress(60);
        // The bar's progress is taken as sp. At xhdpi the density is 2, so progress 60 gives 120
        // px at the default font scale.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, screen.getResources().getDisplayMetrics());
        assertEquals(px, preview().getTextSize(), 0.01f);
    }

    @Test
    public void colourPickerOkAppliesPickedColour() {
        open();
        enterText("Colour");
        click(R.id.iv_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColorPickerView picker = findPicker(dialog.getWindow().getDecorView());
        // a tap near the wheel's right edge picks a saturated red
        long t = SystemClock.uptimeMillis();
        // 95% of the width at half the height lands just inside the wheel's right edge.
        float x = picker.getWidth() * 0.95f, y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        int picked = picker.getSelectedColor();
        assertNotEquals(Color.WHITE, picked);
        // Picking alone leaves the preview white; the colour is applied only when OK is pressed.
        assertEquals(Color.WHITE, preview().getCurrentTextColor());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(picked, preview().getCurrentTextColor());
    }

    /**
     * Depth-first search of the dialog's view tree. It returns the first ColorPickerView found, or
     * null if there is none.
     */
    private static ColorPickerView findPicker(View v) {
        if (v instanceof ColorPickerView) {
            return (ColorPickerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void styleShowsAllFontsAndTapAppliesOne() {
        open();
        enterText("Style");
        click(R.id.iv_style);
        GridView grid = (GridView) screen.findViewById(R.id.grid_font);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // 32 entries are expected in the font grid.
        assertEquals(32, grid.getAdapter().getCount());
        // Position 6 is expected to map to font6. assertSame needs FontProvider to hand back one
        // shared Typeface per font, not a new one per call.
        grid.performItemClick(null, 6, 6);
        assertSame(FontProvider.font6(screen.getApplicationContext()), preview().getTypeface());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void gradientPaintsTextAndNormalMaskClearsMask() {
        open();
        enterText("Grad");
        click(R.id.iv_gradiont);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gradient).getVisibility());
        // The gradient must paint through the paint's shader while leaving the text itself
        // unchanged.
        click(R.id.btn);
        assertNotNull(preview().getPaint().getShader());
        assertEquals("Grad", preview().getText().toString());

        // A blur mask is set first so the next assert shows that choosing "normal" removes a mask
        // that was really there.
        preview().getPaint().setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
        click(R.id.rb_normal);
        assertNull(preview().getPaint().getMaskFilter());
    }

    @Test
    public void finalDoneHandsTrimmedTextToEditorAsSticker() {
        open();
        enterText("Hi");
        click(R.id.final_done);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The trimmed picture is read from a static field, so it outlives the finishing screen.
        Bitmap cut = LH_Activity_TextDemo1.croppedBitmap;
        View frame = screen.findViewById(R.id.FLText);
        // Being smaller than the frame in both directions proves the picture was cut, not copied
        // whole.
        assertTrue(cut.getWidth() < frame.getWidth() && cut.getHeight() < frame.getHeight());
        // cut to its drawn pixels: every edge row and column holds a drawn pixel
        assertTrue(drawn(cut, 0, 0, cut.getWidth(), 1) && drawn(cut, 0, cut.getHeight() - 1, cut.getWidth(), 1));
        assertTrue(drawn(cut, 0, 0, 1, cut.getHeight()) && drawn(cut, cut.getWidth() - 1, 0, 1, cut.getHeight()));

        LH_Activty_EditImage1 editor = editor();
        final ArrayList<StickerEvent> added = new ArrayList<>();
        LH_Custom_StickerView stickers = (LH_Custom_StickerView) editor.findViewById(R.id.stickerView);
        stickers.setStickerListener(recorder(added));
        editor.findViewById(R.id.layText).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        // CANCELED must add nothing. OK with null data must still add one sticker, whose bitmap is
        // the very object left in the static field.
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(added.isEmpty());
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, added.size());
        assertSame(cut, ((BitmapDrawable) added.get(0).getSticker().getDrawable()).getBitmap());
    }

    /**
     * Reports whether any pixel in the w by h rectangle at x,y is non-zero, that is, anything
     * other than fully transparent black.
     */
    private static boolean drawn(Bitmap b, int x, int y, int w, int h) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                if (b.getPixel(i, j) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void backClosesWithoutResult() {
        open();
        enterText("Back");
        click(R.id.fback);
        assertTrue(screen.isFinishing());
        // Back must finish without RESULT_OK, so the editor would add no sticker.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * Only additions are recorded; every other sticker event is ignored.
     */
    private static LH_Custom_StickerView.Listener recorder(final ArrayList<StickerEvent> added) {
        return new LH_Custom_StickerView.Listener() {
            public void onStickerAdded(StickerEvent e) {
                added.add(e);
            }

            public void onStickerMoved(StickerEvent e) {
            }

            public void onStickerRotated(StickerEvent e) {
            }

            public void onStickerFlipped(StickerEvent e) {
            }

            public void onStickerDeleted(StickerEvent e) {
            }

            public void onStickerDoubleTap(StickerEvent e) {
            }

            public void onStickerSelected(StickerEvent e) {
            }

            public void onStickerRemoved(StickerEvent e) {
            }
        };
    }
}
