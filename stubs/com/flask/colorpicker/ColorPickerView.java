package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the colour picker library's ColorPickerView: a wheel of HSV colour dots in
 * {@code density} rings (hue by angle, saturation by ring); a touch picks the nearest dot's colour.
 * It draws the FLOWER wheel (the outer rings' dots larger), the only type the app asks for.
 */
public class ColorPickerView extends View {

    /**
     * Only FLOWER is declared here, while the library's WHEEL_TYPE also offers CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final ArrayList<OnColorChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4);
        ring.setColor(Color.BLACK);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    /** Sets the colour (from touch or the hex field) and tells the listeners. */
    public void setColor(int color) {
        if (color == selectedColor) {
            return;
        }
        selectedColor = color;
        invalidate();
        for (OnColorChangedListener l : listeners) {
            l.onColorChanged(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || w == 0) {
            w = (int) (280 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(w, w);
    }

    private float maxRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float ringRadius(int ringIndex) {
        return maxRadius() * (ringIndex + 0.5f) / density;
    }

    private int dotsInRing(int ringIndex) {
        return ringIndex == 0 ? 1 : ringIndex * 6;
    }

    private int dotColor(int ringIndex, int dot) {
        float hue = 360f * dot / dotsInRing(ringIndex);
        float sat = ringIndex / (float) (density - 1);
        return Color.HSVToColor(new float[]{hue, sat, 1f});
    }

    private float dotRadius(int ringIndex) {
        return maxRadius() / density * (0.25f + 0.25f * ringIndex / (density - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int r = 0; r < density; r++) {
            int n = dotsInRing(r);
            for (int d = 0; d < n; d++) {
                double a = 2 * Math.PI * d / n;
                float x = cx + (float) (ringRadius(r) * Math.cos(a));
                float y = cy + (float) (ringRadius(r) * Math.sin(a));
                int c = dotColor(r, d);
                paint.setColor(c);
                canvas.drawCircle(x, y, dotRadius(r), paint);
                if (c == selectedColor) {
                    canvas.drawCircle(x, y, dotRadius(r) + 3, ring);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
            float dist = (float) Math.hypot(dx, dy);
            int r = Math.min(density - 1, (int) (dist / (maxRadius() / density)));
            double angle = Math.atan2(dy, dx);
            if (angle < 0) {
                angle += 2 * Math.PI;
            }
            int n = dotsInRing(r);
            int d = (int) Math.round(angle / (2 * Math.PI) * n) % n;
            setColor(dotColor(r, d));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
