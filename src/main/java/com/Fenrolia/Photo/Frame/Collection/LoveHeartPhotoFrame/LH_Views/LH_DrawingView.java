/*
 * Paints finger strokes into an off-screen bitmap the size of the view, and onDraw shows that
 * bitmap plus the stroke in progress. A touch builds a smoothed path, and on lift the path is
 * drawn once into the bitmap and cleared. applyStyle rebuilds the one shared Paint from the style
 * number, the brush width and the eraser flag, so every setter that changes any of these calls it.
 * A change reaches the next stroke drawn. Touches are refused until onSizeChanged has made the
 * bitmap.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger painting layer of the brush tool. It lies over the picture and keeps the finished
 * strokes on a transparent bitmap of its own, so the eraser removes strokes only and the
 * picture below shows through again.
 */
public class LH_DrawingView extends View {

    /** The fifteen paint colours, in the order of the colour cells. */
    public static final int[] PAINT_COLORS = {
            0xFFE91E63, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF8BC34A,
            0xFF4CAF50, 0xFF009688, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5,
            0xFF9C27B0, 0xFFFF00FF, 0xFF795548, 0xFF000000, 0xFFFFFFFF};

    /**
     * Screen density, used to turn the dp brush size and the dash, dot and blur sizes into pixels.
     */
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Path path = new Path();
    private Bitmap strokes;
    private Canvas strokeCanvas;
    private float brushSize = 10.0f;
    private int style = 1;
    private boolean erase;
    private float lastX, lastY;

    public LH_DrawingView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(PAINT_COLORS[0]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        applyStyle();
    }

    public void setStyle1() {
        setStyle(1);
    }

    public void setStyle2() {
        setStyle(2);
    }

    public void setStyle3() {
        setStyle(3);
    }

    public void setStyle4() {
        setStyle(4);
    }

    public void setStyle5() {
        setStyle(5);
    }

    public void setStyle6() {
        setStyle(6);
    }

    private void setStyle(int style) {
        this.style = style;
        applyStyle();
    }

    /** Picks one of PAINT_COLORS by the cell position. */
    public void setPaintColor(int index) {
        // index must lie from 0 to 14 or the array access throws. The colour survives eraser and
        // style changes, since applyStyle never sets it.
        paint.setColor(PAINT_COLORS[index]);
    }

    /** Stroke width in dp, for painting and erasing alike. */
    public void setBrushSize(float size) {
        brushSize = size;
        applyStyle();
    }

    public void setErase(boolean erase) {
        this.erase = erase;
        applyStyle();
    }

    /** Removes every stroke. */
    public void clearDrawing() {
        path.reset();
        if (strokes != null) {
            strokes.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * 1 solid, 2 soft (blurred), 3 glow (solid core with a halo), 4 dashed, 5 dotted,
     * 6 with a drop shadow. The eraser clears pixels with a plain round stroke.
     */
    private void applyStyle() {
        // Brush size 10 at density 2 gives a 20 px stroke. Every effect is cleared first, so one
        // style's filter or shadow never carries into another.
        float width = brushSize * density;
        paint.setStrokeWidth(width);
        paint.setMaskFilter(null);
        paint.setPathEffect(null);
        paint.clearShadowLayer();
        if (erase) {
            // CLEAR makes the stroke turn the bitmap's pixels transparent. Returning here skips
            // mask, dash and shadow, so erasing stays a plain round stroke.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            return;
        }
        paint.setXfermode(null);
        // The effect size is half the width but never less than 1 dp. With a 20 px stroke this is
        // 10 px, so style 3 blurs 20 px and style 5 lays dots of radius 10 every 30 px.
        float radius = Math.max(width / 2, density);
        switch (style) {
            case 2:
                paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
                break;
            case 3:
                paint.setMaskFilter(new BlurMaskFilter(radius * 2, BlurMaskFilter.Blur.SOLID));
                break;
            case 4:
                // The dash is on for twice the width and off for twice the width plus 8 dp, e.g.
                // 40 px on and 56 px off at a 20 px width and density 2.
                paint.setPathEffect(new DashPathEffect(new float[]{width * 2, width * 2 + 8 * density}, 0));
                break;
            case 5:
                Path dot = new Path();
                dot.addCircle(0, 0, radius, Path.Direction.CW);
                paint.setPathEffect(new PathDashPathEffect(dot, radius * 3, 0, PathDashPathEffect.Style.TRANSLATE));
                break;
            case 6:
                paint.setShadowLayer(radius, radius, radius, 0xAA000000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // A new bitmap is made for each size, and the old strokes are copied to its top-left
        // corner so a resize keeps them, cut off if the view shrank.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (strokes != null) {
            canvas.drawBitmap(strokes, 0, 0, bitmapPaint);
        }
        strokes = bitmap;
        strokeCanvas = canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokes != null) {
            canvas.drawBitmap(strokes, 0, 0, bitmapPaint);
        }
        // While erasing, the path is written straight into the bitmap on each touch event, so it
        // is not drawn here as well.
        if (!erase) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strokeCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                // a tap without a move still leaves a dot
                path.lineTo(x + 0.1f, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move curves with the previous touch point as control and ends at the
                // midpoint between it and the new one, which rounds off a jagged finger track. For
                // example, last (0,0) and new (10,0) end the curve at (5,0).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // The finished path goes into the bitmap once. Resetting it afterwards keeps
                // onDraw from drawing it again over the stored copy.
                strokeCanvas.drawPath(path, paint);
                path.reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                break;
            default:
                // Other actions, such as a second finger going down, are reported as unused and
                // leave the path as it is.
                return false;
        }
        if (erase) {
            // erasing shows at once: clearing the same pixels again changes nothing
            strokeCanvas.drawPath(path, paint);
        }
        invalidate();
        return true;
    }
}
