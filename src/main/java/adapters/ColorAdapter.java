/*
 * Adds a paint-colour tint to the shared brush cell, taking the colour from the drawing view's
 * palette by position.
 */
package adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_DrawingView;

import java.util.ArrayList;

/** Cells of the brush panel's colour list: cell i shows paint colour i over its drawable. */
public class ColorAdapter extends BrushCellAdapter {

    public ColorAdapter(Context context, ArrayList<Integer> images) {
        super(context, images);
    }

    @Override
    void bindImage(ImageView image, int position) {
        // MULTIPLY darkens the drawable by the colour; the modulo wraps, so with 10 colours cell
        // 12 gets colour 2.
        image.setColorFilter(LH_DrawingView.PAINT_COLORS[position % LH_DrawingView.PAINT_COLORS.length],
                PorterDuff.Mode.MULTIPLY);
    }
}
