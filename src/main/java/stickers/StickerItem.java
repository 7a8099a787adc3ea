/*
 * Holds one sticker's drawable, its placement matrix and its mirror flag. Corners, centre and hit
 * testing all map the sticker's own rectangle of getWidth by getHeight through the matrix. The
 * matrix is returned live, so callers move the sticker by editing it in place. draw applies the
 * same matrix, so what is drawn and what is hit-tested stay in step.
 */
package stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * One sticker on the sticker view: its picture, where it sits (a matrix from the picture's own
 * size to the view) and whether it is mirrored.
 */
public class StickerItem {
    private final Drawable drawable;
    private final Matrix matrix = new Matrix();
    private boolean flipped;

    public StickerItem(Drawable drawable) {
        this.drawable = drawable;
        // The bounds are set once, to the same size that the geometry methods use, so the drawn
        // picture fills exactly the rectangle they map.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public int getWidth() {
        int w = drawable.getIntrinsicWidth();
        // Drawables without an intrinsic size report -1, so a 100 by 100 box stands in for them
        // here and in getHeight.
        return w > 0 ? w : 100;
    }

    public int getHeight() {
        int h = drawable.getIntrinsicHeight();
        return h > 0 ? h : 100;
    }

    /** The four corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    public float[] getCorners() {
        float[] pts = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    public float[] getCenter() {
        float[] pts = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    /** Whether the view point (x, y) falls on the sticker's rectangle. */
    public boolean contains(float x, float y) {
        // A singular matrix, for example one scaled to 0, has no inverse, and then no point counts
        // as inside.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        // Hit testing happens in the sticker's own unflipped space, so mirroring does not change
        // what counts as a hit.
        return new RectF(0, 0, getWidth(), getHeight()).contains(pt[0], pt[1]);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // The mirror is applied after concat, about the sticker's own centre, so the picture
            // flips in place instead of jumping sideways.
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        drawable.draw(canvas);
        canvas.restore();
    }
}
