/*
 * Shared ArrayAdapter base for the brush panel's image lists: it recycles one cell layout, shows
 * the drawable resource id at each position and highlights the position marked selected.
 * Subclasses can add to the image through bindImage.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The cells of the brush panel's lists: one drawable each; the selected cell gets the
 * "selected" background.
 */
class BrushCellAdapter extends ArrayAdapter<Integer> {

    /**
     * -1 means no cell is highlighted; the list has to be refreshed after a change before the
     * highlight moves.
     */
    private int selectedPosition = -1;

    BrushCellAdapter(Context context, ArrayList<Integer> images) {
        super(context, 0, images);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(getContext()).inflate(R.layout.lh_brush_cell, parent, false);
        }
        ImageView image = (ImageView) cell.findViewById(R.id.iv_brush_cell);
        image.setImageResource(getItem(position));
        // Runs after the resource is set, so a subclass can tint the image just shown; the base
        // version does nothing.
        bindImage(image, position);
        // Both branches set a colour, so a recycled cell never keeps the highlight of the position
        // it showed before.
        cell.setBackgroundColor(position == selectedPosition
                ? getContext().getResources().getColor(R.color.selected) : Color.TRANSPARENT);
        return cell;
    }

    void bindImage(ImageView image, int position) {
    }
}
