/*
 * Builds new gradients, each on every call, in pixel coordinates that start at the text view's
 * top-left corner. The width and height are fixed when the factory is constructed.
 */
package textstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Makes the text screen's three text gradients, sized to the text view (size.x by size.y pixels).
 * The context is not needed for them (the text screen passes none).
 */
public class ShaderFactory {

    private final int width;
    private final int height;

    public ShaderFactory(Context context, Point size) {
        // A size of 0, for example from a view that has not been measured yet, is raised to 1, so
        // the gradient's two end points never coincide.
        width = Math.max(1, size.x);
        height = Math.max(1, size.y);
    }

    /** Left to right: red, orange, yellow, green, blue, violet. */
    public Shader createFirstGradient() {
        // A null positions array spaces the six colours evenly: 0, 0.2, 0.4, 0.6, 0.8 and 1 of the
        // width.
        return new LinearGradient(0, 0, width, 0,
                new int[]{Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF9C27B0},
                null, Shader.TileMode.CLAMP);
    }

    /** Top to bottom: pink to deep purple, repeated every half height. */
    public Shader createSecondGradient() {
        // MIRROR reflects the gradient back and forth: pink at the top, purple at half height,
        // pink again at the bottom.
        return new LinearGradient(0, 0, 0, height / 2f,
                new int[]{0xFFFF4081, 0xFF673AB7}, null, Shader.TileMode.MIRROR);
    }

    /** From the centre outwards: gold to crimson. */
    public Shader createThirdGradient() {
        // The radius is half the longer side. For 300 by 100 the radius is 150, so the colours
        // reach the left and right edges, while the top and bottom edges sit only 50 pixels from
        // the centre.
        return new RadialGradient(width / 2f, height / 2f, Math.max(width, height) / 2f,
                new int[]{0xFFFFD700, 0xFFFF5722, 0xFFB71C1C}, null, Shader.TileMode.CLAMP);
    }
}
