/*
 * Plain drawables with the selected highlight, exactly as the shared brush cell draws them.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

/** Cells of the brush panel's list of brush styles (lh_bshadow1..6), position i picks style i + 1. */
public class StyleAdapter extends BrushCellAdapter {

    public StyleAdapter(Context context, ArrayList<Integer> images) {
        super(context, images);
    }
}
