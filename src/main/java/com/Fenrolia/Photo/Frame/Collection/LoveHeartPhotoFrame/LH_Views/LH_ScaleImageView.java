/*
 * Erases parts of a photo to transparent on a private mutable copy, and shows that copy through an
 * image matrix that only this view sets. Touches are routed by the erase screen's static mode
 * flags, tested in the order zoom, auto, draw, so only the first true flag takes effect. Every
 * erase is recorded as a Stroke in bitmap coordinates. Strokes before appliedCount are on the
 * bitmap: undo rebuilds from the original by replaying them, while redo draws just the next one. A
 * draw stroke stays pending until the finger lifts or another action commits it through
 * applyPendingStroke.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_EraseImage1;

import java.util.ArrayList;

/**
 * The eraser of the erase screen. It shows a mutable copy of the photo and erases it to
 * transparent in the mode the erase screen's static flags name:
 * draw mode erases along the finger, at a point the offset distance above it so the finger does
 * not hide it, with a stroke of the brush size; auto mode erases the pixels joined to the touched
 * one whose colour is within the threshold of it; zoom mode only moves and scales the picture.
 * Each finished stroke or auto erase is kept, so undo and redo can rebuild the picture from the
 * original.
 */
@SuppressLint("AppCompatCustomView")
public class LH_ScaleImageView extends ImageView {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int PINCH = 2;

    /** One erase step in bitmap coordinates: a stroke path, or an auto erase at a point. */
    private static class Stroke {
        Path path;
        float width;
        float x, y;
        int threshold;
        boolean auto;
    }

    /**
     * Read-only copy, used only as the starting point of rebuild.
     */
    private final Bitmap originalBitmap;
    /**
     * Density of the source bitmap, put back on the copy that getBitmap2 returns.
     */
    private final int density;
    private final Bitmap erasedBitmap;
    private final Canvas erasedCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    /** strokes before this index are applied; the ones after it can be redone. */
    private int appliedCount = 0;
    /**
     * Draw stroke in progress: already painted onto erasedBitmap but not yet in strokes.
     */
    private Stroke pendingStroke;

    /**
     * Brush diameter in view pixels. Draw mode divides it by the zoom so the erased line looks
     * this wide on screen.
     */
    private int brushSize = 30;
    /**
     * Pixels by which the erase point sits above the finger in draw mode.
     */
    private int offsetDistance = 150;
    /**
     * Percent: 20 gives a tolerance of 51 per colour channel in autoErase.
     */
    private int threshold = 20;

    private int touchMode = NONE;
    private float lastX, lastY, lastSpacing;
    private boolean fitted = false;
    private boolean cursorVisible = false;
    private float cursorX, cursorY;

    public LH_ScaleImageView(Context context, Bitmap bitmap) {
        super(context);
        // Both are new bitmaps, so erasing never changes the bitmap passed in.
        this.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.erasedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Shown at its own pixel size, so the image matrix maps bitmap pixels.
        this.density = bitmap.getDensity();
        this.erasedBitmap.setDensity(Bitmap.DENSITY_NONE);
        this.erasedCanvas = new Canvas(this.erasedBitmap);
        this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.erasePaint.setStyle(Paint.Style.STROKE);
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.cursorPaint.setStyle(Paint.Style.STROKE);
        this.cursorPaint.setStrokeWidth(3);
        this.cursorPaint.setColor(Color.RED);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.MATRIX);
        setImageBitmap(this.erasedBitmap);
    }

    public void setBrushSize(int size) {
        this.brushSize = size;
    }

    public void setOffsetDistanceSize(int distance) {
        this.offsetDistance = distance;
    }

    /** The auto-erase threshold, in percent of a colour channel's range. */
    public void sethresoldSize(int threshold) {
        this.threshold = threshold;
    }

    /** Hides the draw-mode brush circle, e.g. when a tool without it is chosen. */
    public void setimageInvisible() {
        this.cursorVisible = false;
        invalidate();
    }

    /** True hides the brush circle until the next draw-mode touch. */
    public void setbooleanflag_erase(boolean flag) {
        // false leaves the circle as it is.
        if (flag) {
            setimageInvisible();
        }
    }

    /** Ends the gesture in progress; a stroke being drawn is kept. */
    public void resetTouchMode() {
        // The pending stroke is committed first, so it lands in the history before the gesture
        // ends.
        applyPendingStroke();
        this.touchMode = NONE;
    }

    /** Shows the erased bitmap as it is now, in the current position. */
    public void updateCanvas() {
        setImageMatrix(this.matrix);
        invalidate();
    }

    public boolean hasPendingStroke() {
        return this.pendingStroke != null;
    }

    /** Keeps the stroke being drawn as a finished one, so undo can take it back. */
    public void applyPendingStroke() {
        if (this.pendingStroke == null) {
            return;
        }
        drawStroke(this.pendingStroke);
        addStroke(this.pendingStroke);
        this.pendingStroke = null;
        invalidate();
    }

    public void undo() {
        // The pending stroke is committed first, so undo removes it rather than the stroke before
        // it.
        applyPendingStroke();
        if (this.appliedCount == 0) {
            return;
        }
        this.appliedCount--;
        // Erased pixels cannot be restored in place, so rebuild starts from the original and
        // replays strokes 0 to appliedCount minus one.
        rebuild();
    }

    public void redo() {
        if (this.appliedCount >= this.strokes.size()) {
            return;
        }
        // Drawing just the next stroke onto the current picture matches a full replay, because
        // strokes always apply in list order.
        drawStroke(this.strokes.get(this.appliedCount));
        this.appliedCount++;
        invalidate();
    }

    /** A copy of the erased picture at the photo's own size. */
    public Bitmap getBitmap2() {
        applyPendingStroke();
        Bitmap copy = this.erasedBitmap.copy(Bitmap.Config.ARGB_8888, false);
        copy.setDensity(this.density);
        return copy;
    }

    private void addStroke(Stroke stroke) {
        // A new stroke after some undos drops the undone ones, so redo after a fresh erase does
        // nothing.
        while (this.strokes.size() > this.appliedCount) {
            this.strokes.remove(this.strokes.size() - 1);
        }
        this.strokes.add(stroke);
        this.appliedCount = this.strokes.size();
    }

    private void rebuild() {
        // Clearing first makes the result an exact copy of the original, even where the original
        // has transparent or partly transparent pixels that would not cover earlier content.
        this.erasedCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.erasedCanvas.drawBitmap(this.originalBitmap, 0, 0, null);
        for (int i = 0; i < this.appliedCount; i++) {
            drawStroke(this.strokes.get(i));
        }
        invalidate();
    }

    private void drawStroke(Stroke stroke) {
        if (stroke.auto) {
            autoErase(stroke);
        } else {
            this.erasePaint.setStrokeWidth(stroke.width);
            this.erasedCanvas.drawPath(stroke.path, this.erasePaint);
        }
    }

    /**
     * Clears the touched pixel and every pixel joined to it (4-neighbours) whose alpha, red,
     * green and blue each differ from the touched colour by at most threshold percent of 255.
     */
    private void autoErase(Stroke stroke) {
        int w = this.erasedBitmap.getWidth();
        int h = this.erasedBitmap.getHeight();
        // The cast truncates, so a point at 10.7 tests pixel 10. Points outside the bitmap erase
        // nothing.
        int sx = (int) stroke.x;
        int sy = (int) stroke.y;
        if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        this.erasedBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[sy * w + sx];
        // A transparent start pixel ends the erase at once, so tapping an area already erased
        // changes nothing.
        if (Color.alpha(target) == 0) {
            return;
        }
        // Integer percent of 255: threshold 20 gives 51, and threshold 0 matches only the exact
        // touched colour.
        int tolerance = stroke.threshold * 255 / 100;
        boolean[] seen = new boolean[w * h];
        // seen lets each pixel enter the queue at most once, so a queue of w*h slots cannot
        // overflow.
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        queue[tail++] = sy * w + sx;
        seen[sy * w + sx] = true;
        while (head < tail) {
            int p = queue[head++];
            // target was read before any change, and a cleared pixel is already seen, so
            // comparisons only ever see untouched pixels.
            pixels[p] = Color.TRANSPARENT;
            int x = p % w;
            int y = p / w;
            // Left, right, up and down neighbours, with -1 marking a side past the edge; a pixel
            // at x 0 has no left neighbour.
            int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && close(pixels[n], target, tolerance)) {
                    seen[n] = true;
                    queue[tail++] = n;
                }
            }
        }
        // The whole array is written back in one call after the fill.
        this.erasedBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static boolean close(int c, int target, int tolerance) {
        return Math.abs(Color.alpha(c) - Color.alpha(target)) <= tolerance
                && Math.abs(Color.red(c) - Color.red(target)) <= tolerance
                && Math.abs(Color.green(c) - Color.green(target)) <= tolerance
                && Math.abs(Color.blue(c) - Color.blue(target)) <= tolerance;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        // The first real size fits the whole photo, centred; later sizes keep the user's zoom.
        if (!this.fitted) {
            this.fitted = true;
            this.matrix.setRectToRect(new RectF(0, 0, this.erasedBitmap.getWidth(), this.erasedBitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            updateCanvas();
        }
    }

    /** Maps a point of this view to the bitmap. */
    private float[] toBitmap(float x, float y) {
        // The inverse is taken on every call because zooming changes the matrix between touches.
        this.matrix.invert(this.inverse);
        float[] point = {x, y};
        this.inverse.mapPoints(point);
        return point;
    }

    private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (LH_Activity_EraseImage1.zoomMode) {
            zoomTouch(event);
        } else if (LH_Activity_EraseImage1.autoEraseMode) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float[] p = toBitmap(event.getX(), event.getY());
                Stroke stroke = new Stroke();
                stroke.auto = true;
                stroke.x = p[0];
                stroke.y = p[1];
                stroke.threshold = this.threshold;
                drawStroke(stroke);
                addStroke(stroke);
                invalidate();
            }
        } else if (LH_Activity_EraseImage1.drawMode) {
            drawTouch(event);
        }
        return true;
    }

    private void drawTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY() - this.offsetDistance;
        float[] p = toBitmap(x, y);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                applyPendingStroke();
                this.pendingStroke = new Stroke();
                this.pendingStroke.path = new Path();
                this.pendingStroke.path.moveTo(p[0], p[1]);
                // A tap without moving still erases a dot.
                this.pendingStroke.path.lineTo(p[0], p[1]);
                // mapRadius(1) gives the current zoom, so at 2x zoom a 30 px brush stores a 15 px
                // stroke in bitmap pixels, never under 1 px.
                this.pendingStroke.width = Math.max(1f, this.brushSize / this.matrix.mapRadius(1f));
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke started, such as one arriving after a mode change
                // mid-gesture, is ignored.
                if (this.pendingStroke == null) {
                    return;
                }
                this.pendingStroke.path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.pendingStroke != null) {
                    this.pendingStroke.path.lineTo(p[0], p[1]);
                }
                // Lifting the finger commits the stroke, and applyPendingStroke draws it once
                // more, which clears nothing new.
                applyPendingStroke();
                break;
            default:
                return;
        }
        // The stroke so far is painted as the finger goes; painting a path again clears nothing new.
        if (this.pendingStroke != null) {
            drawStroke(this.pendingStroke);
        }
        this.cursorVisible = true;
        this.cursorX = x;
        this.cursorY = y;
        invalidate();
    }

    private void zoomTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touchMode = DRAG;
                this.lastX = event.getX();
                this.lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    this.lastSpacing = spacing(event);
                    // Fingers 10 px apart or less start no pinch, which keeps the first scale
                    // ratio from dividing by a near-zero spacing.
                    this.touchMode = this.lastSpacing > 10f ? PINCH : NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == DRAG) {
                    this.matrix.postTranslate(event.getX() - this.lastX, event.getY() - this.lastY);
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                } else if (this.touchMode == PINCH && event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    // The scale is the change in finger spacing since the last move, applied about
                    // the fingers' midpoint: spacing 200 then 220 zooms by 1.1 around the point
                    // between them.
                    float scale = spacing / this.lastSpacing;
                    this.matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    this.lastSpacing = spacing;
                }
                // setImageMatrix runs on every move so the shown picture follows the matrix.
                updateCanvas();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                this.touchMode = DRAG;
                this.lastX = event.getX(stay);
                this.lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touchMode = NONE;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.cursorVisible && LH_Activity_EraseImage1.drawMode) {
            // The circle sits at the erase point above the finger, with a radius of half the brush
            // size and at least 2 px.
            canvas.drawCircle(this.cursorX, this.cursorY, Math.max(2f, this.brushSize / 2f), this.cursorPaint);
        }
    }
}
