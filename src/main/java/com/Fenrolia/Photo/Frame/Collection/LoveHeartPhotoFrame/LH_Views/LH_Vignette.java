/*
 * Draws a tinted oval vignette over the picture that the zoomable base view shows. The three
 * setters clamp their input into a fixed range and call invalidate. onDraw then lets the base
 * class draw the picture first and rebuilds the gradient from the current alpha, intensity and
 * feather on every frame.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Shows a picture with a vignette over it: an oval that fits the picture stays clear and
 * the part outside it is tinted, black for a negative intensity, white for a positive one.
 * The feather widens the fade from the clear middle to the tinted edge.
 */
public class LH_Vignette extends ImageViewTouchBase {

    /**
     * The paint is reused across frames, and onDraw replaces its shader each time; the matrix is
     * reused the same way.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private float paintAlpha = 255.0f;
    private int intensity = -50;
    private float feather = 0.5f;

    public LH_Vignette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Strength of the vignette at intensity 100 or -100, from 0 to 255. */
    public void setPaintAlpha(float alpha) {
        paintAlpha = Math.max(0f, Math.min(255f, alpha));
        invalidate();
    }

    /** -100 to 100: below 0 darkens the edges, above 0 lightens them, 0 leaves the picture. */
    public void setVignetteIntensity(int intensity) {
        this.intensity = Math.max(-100, Math.min(100, intensity));
        invalidate();
    }

    /** 0 to 1: 0 gives a hard oval edge, 1 fades from the middle of the picture. */
    public void setVignetteFeather(float feather) {
        this.feather = Math.max(0f, Math.min(1f, feather));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Intensity 0 would give an alpha of 0, so drawing is skipped rather than painting a fully
        // transparent layer.
        if (getDrawable() == null || intensity == 0) {
            return;
        }
        RectF rect = getBitmapRect();
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        // The alpha scales with the size of the intensity: paintAlpha 255 and intensity -50 give
        // round(127.5) = 128.
        int alpha = Math.round(paintAlpha * Math.abs(intensity) / 100f);
        int rgb = intensity < 0 ? 0x000000 : 0xFFFFFF;
        // The alpha goes in the top byte of the edge colour. The centre stops use rgb alone, whose
        // alpha byte is 0, so the middle stays fully transparent.
        int edge = (alpha << 24) | rgb;
        // This is where the clear middle ends, as a fraction of the radius: feather 0 gives 0.98,
        // feather 0.5 gives 0.49 and feather 1 gives 0.
        float inner = 0.98f * (1f - feather);
        float radius = rect.width() / 2f;
        RadialGradient gradient = new RadialGradient(rect.centerX(), rect.centerY(), radius,
                new int[]{rgb, rgb, edge}, new float[]{0f, inner, 1f}, Shader.TileMode.CLAMP);
        // The circle is squashed vertically about the centre so that it touches all four sides: a
        // 400 by 200 rect gives radius 200 across and 200 times 0.5 = 100 down.
        shaderMatrix.setScale(1f, rect.height() / rect.width(), rect.centerX(), rect.centerY());
        gradient.setLocalMatrix(shaderMatrix);
        paint.setShader(gradient);
        canvas.save();
        // CLAMP fills everything beyond the oval with the edge colour, so the clip keeps that tint
        // on the picture's own rectangle.
        canvas.clipRect(rect);
        canvas.drawRect(rect, paint);
        canvas.restore();
    }
}
