/*
 * Records a list of stamps, each an effect bitmap with a centre point, as the finger moves, and
 * onDraw draws all of them again on every frame. touchCount is static and shared by every
 * instance. It both counts stamps and picks the next of the four images, so resetting it from
 * outside restarts the cycle at stickerOne. lastX and lastY carry over from one move event to the
 * next, so the spacing holds across events and not only within one.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activty_EditImage1;

import java.util.ArrayList;

/**
 * The effect brush: a finger dragged over the view stamps the editor's four effect images
 * (LH_Activty_EditImage1.stickerOne to stickerFour) in turn along its way, one every few pixels.
 * setIs_touch("false") makes the view let touches pass and stamp nothing more.
 */
public class LH_DrawView extends View {
    /** Reset by the editor on each effect choice; the brush itself needs no touch flag. */
    public static int touchFlag = 0;
    /** Stamps laid since the last effect choice; it also picks which of the four images is next. */
    public static int touchCount = 0;

    private static final float SPACING_DP = 24f;

    private final ArrayList<Stamp> stamps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Distance between stamps in pixels: 24 dp times the screen density, e.g. 72 px at density 3.
     */
    private final float spacing;
    private boolean touchEnabled = true;
    private float lastX, lastY;

    private static class Stamp {
        final Bitmap bitmap;
        final float x, y;

        Stamp(Bitmap bitmap, float x, float y) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }
    }

    public LH_DrawView(Context context) {
        super(context);
        spacing = SPACING_DP * context.getResources().getDisplayMetrics().density;
    }

    /** "false" stops the brush; any other value lets it stamp again. */
    public void setIs_touch(String isTouch) {
        touchEnabled = !"false".equals(isTouch);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stamp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Stamps are laid at even steps on the straight line from the last stamp.
                float dx = x - lastX;
                float dy = y - lastY;
                float dist = (float) Math.hypot(dx, dy);
                // Each pass steps spacing pixels from the last stamp toward the finger, and stamp
                // moves lastX and lastY there, so the remaining distance shrinks. With spacing 72
                // and a 200 px move, stamps land at 72 and 144, and the last 56 px wait for the
                // next event.
                while (dist >= spacing) {
                    float f = spacing / dist;
                    stamp(lastX + dx * f, lastY + dy * f);
                    dx = x - lastX;
                    dy = y - lastY;
                    dist = (float) Math.hypot(dx, dy);
                }
                break;
        }
        invalidate();
        return true;
    }

    private void stamp(float x, float y) {
        Bitmap bitmap;
        switch (touchCount % 4) {
            case 0:
                bitmap = LH_Activty_EditImage1.stickerOne;
                break;
            case 1:
                bitmap = LH_Activty_EditImage1.stickerTwo;
                break;
            case 2:
                bitmap = LH_Activty_EditImage1.stickerThree;
                break;
            default:
                bitmap = LH_Activty_EditImage1.stickerFour;
                break;
        }
        lastX = x;
        lastY = y;
        // lastX and lastY move before this check, so when an image is missing the move loop still
        // advances and ends. Nothing is added and touchCount stays the same, so the same image
        // slot is tried again on the next stamp.
        if (bitmap == null) {
            return;
        }
        stamps.add(new Stamp(bitmap, x, y));
        touchCount++;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stamp s : stamps) {
            // Each stamp is drawn centred on its point, so a 100 px wide image starts 50 px left
            // of it.
            canvas.drawBitmap(s.bitmap, s.x - s.bitmap.getWidth() / 2f, s.y - s.bitmap.getHeight() / 2f, paint);
        }
    }
}
