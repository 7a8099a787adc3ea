/*
 * Uses the shared brush cell unchanged: plain drawables with the selected highlight and no tint.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

/** Cells of the brush panel's list of eraser sizes (lh_bthumb*), small to large. */
public class EraserAdapter extends BrushCellAdapter {

    public EraserAdapter(Context context, ArrayList<Integer> images) {
        super(context, images);
    }
}
