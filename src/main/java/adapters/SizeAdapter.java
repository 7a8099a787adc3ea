/*
 * Plain drawables and the selected highlight from the shared brush cell; nothing is added per
 * cell.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

/** Cells of the brush panel's list of brush sizes (lh_bthumb*), small to large. */
public class SizeAdapter extends BrushCellAdapter {

    public SizeAdapter(Context context, ArrayList<Integer> images) {
        super(context, images);
    }
}
