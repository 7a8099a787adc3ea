package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the SimpleCropView library's CropImageView: it shows a bitmap fitted in its bounds
 * with a crop frame over it. The frame follows the chosen crop mode (a fixed ratio, free, circle,
 * the image's own ratio or a custom ratio); a finger moves it from inside and resizes it from a
 * corner. rotateImage turns the bitmap itself, and getCroppedBitmap returns the pixels under the
 * frame (for the circle, the pixels outside the circle are transparent).
 */
public class CropImageView extends View {

    public enum CropMode {FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE}

    public enum RotateDegrees {
        /**
         * Only the two quarter turns exist in this stub; the library's RotateDegrees also has the
         * 180 and 270 degree turns in each direction.
         */
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1, customRatioY = 1;
    /** The crop frame in the bitmap's own pixels. */
    private final RectF frame = new RectF();
    private final RectF imageRect = new RectF();
    private float scale = 1f;

    private final float handleSize;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final int NONE = 0, MOVE = 1, RESIZE = 2;
    private int touchMode = NONE;
    private float lastX, lastY;
    /** The corner that stays put while resizing, and the direction the moving corner lies in. */
    private float anchorX, anchorY;
    private int dirX, dirY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleSize = 24 * context.getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        overlayPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) return;
        this.customRatioX = ratioX;
        this.customRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    /** Turns the bitmap by 90 degrees either way; the frame starts again for the turned picture. */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        // The stub swaps in a turned copy of the bitmap at once, with no animation, whereas the
        // library can animate the turn.
        Matrix turn = new Matrix();
        turn.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true));
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        int left = clamp(Math.round(frame.left), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(frame.top), 0, bitmap.getHeight() - 1);
        int w = clamp(Math.round(frame.width()), 1, bitmap.getWidth() - left);
        int h = clamp(Math.round(frame.height()), 1, bitmap.getHeight() - top);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, left, top, w, h);
        if (cropMode == CropMode.CIRCLE) {
            float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
                    if (dx * dx + dy * dy > r * r) pixels[y * w + x] = Color.TRANSPARENT;
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Width / height of the frame the mode asks for, or 0 when the frame is free. */
    private float ratio() {
        switch (cropMode) {
            case SQUARE:
            case CIRCLE:
                return 1f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_9_16:
                return 9f / 16f;
            case RATIO_16_9:
                return 16f / 9f;
            case CUSTOM:
                return (float) customRatioX / customRatioY;
            case FIT_IMAGE:
                return bitmap == null ? 0f : (float) bitmap.getWidth() / bitmap.getHeight();
            default:
                return 0f;
        }
    }

    /** The largest frame of the mode's ratio, centred on the picture (free: the whole picture). */
    private void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
        } else {
            float bw = bitmap.getWidth(), bh = bitmap.getHeight();
            float ratio = ratio();
            float w = bw, h = bh;
            if (ratio > 0) {
                if (bw / bh > ratio) w = bh * ratio;
                else h = bw / ratio;
            }
            frame.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        }
        invalidate();
    }

    /** Fits the bitmap in the view, leaving room for the corner handles. */
    private void layoutImage() {
        if (bitmap == null) return;
        float pad = handleSize / 2f;
        float availW = Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * pad);
        float availH = Math.max(1f, getHeight() - getPaddingTop() - getPaddingBottom() - 2 * pad);
        scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + pad + (availW - w) / 2f;
        float top = getPaddingTop() + pad + (availH - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
    }

    private RectF frameOnScreen() {
        return new RectF(imageRect.left + frame.left * scale, imageRect.top + frame.top * scale,
                imageRect.left + frame.right * scale, imageRect.top + frame.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        layoutImage();
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        RectF f = frameOnScreen();
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            shade.addCircle(f.centerX(), f.centerY(), Math.min(f.width(), f.height()) / 2f, Path.Direction.CW);
        } else {
            shade.addRect(f, Path.Direction.CW);
        }
        canvas.drawPath(shade, overlayPaint);
        canvas.drawRect(f, framePaint);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawCircle(f.centerX(), f.centerY(), Math.min(f.width(), f.height()) / 2f, framePaint);
        }
        float r = handleSize / 4f;
        canvas.drawCircle(f.left, f.top, r, handlePaint);
        canvas.drawCircle(f.right, f.top, r, handlePaint);
        canvas.drawCircle(f.left, f.bottom, r, handlePaint);
        canvas.drawCircle(f.right, f.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        layoutImage();
        // the finger in the bitmap's pixels
        float x = (event.getX() - imageRect.left) / scale;
        float y = (event.getY() - imageRect.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = handleSize / scale;
                touchMode = NONE;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                for (float[] c : corners) {
                    if (Math.abs(x - c[0]) <= reach && Math.abs(y - c[1]) <= reach) {
                        touchMode = RESIZE;
                        dirX = c[0] == frame.left ? -1 : 1;
                        dirY = c[1] == frame.top ? -1 : 1;
                        anchorX = dirX < 0 ? frame.right : frame.left;
                        anchorY = dirY < 0 ? frame.bottom : frame.top;
                        break;
                    }
                }
                if (touchMode == NONE && frame.contains(x, y)) touchMode = MOVE;
                lastX = x;
                lastY = y;
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    float dx = clampF(x - lastX, -frame.left, bitmap.getWidth() - frame.right);
                    float dy = clampF(y - lastY, -frame.top, bitmap.getHeight() - frame.bottom);
                    frame.offset(dx, dy);
                    lastX = x;
                    lastY = y;
                } else if (touchMode == RESIZE) {
                    resizeTo(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
        }
        return true;
    }

    /** Moves the held corner towards the finger, keeping the anchor corner and the mode's ratio. */
    private void resizeTo(float x, float y) {
        float maxW = dirX > 0 ? bitmap.getWidth() - anchorX : anchorX;
        float maxH = dirY > 0 ? bitmap.getHeight() - anchorY : anchorY;
        float min = Math.min(Math.min(maxW, maxH), handleSize / scale);
        float w = clampF((x - anchorX) * dirX, min, maxW);
        float h = clampF((y - anchorY) * dirY, min, maxH);
        float ratio = ratio();
        if (ratio > 0) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        float left = dirX > 0 ? anchorX : anchorX - w;
        float top = dirY > 0 ? anchorY : anchorY - h;
        frame.set(left, top, left + w, top + h);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static float clampF(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
