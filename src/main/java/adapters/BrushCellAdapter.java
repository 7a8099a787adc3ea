package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The cells of the brush panel's lists: one drawable each; the selected cell gets the
 * "selected" background.
 */
class BrushCellAdapter extends BaseAdapter {

    final Context context;
    final ArrayList<Integer> images;
    private int selectedPosition = -1;

    BrushCellAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.lh_brush_cell, parent, false);
        }
        ImageView image = (ImageView) cell.findViewById(R.id.iv_brush_cell);
        image.setImageResource(images.get(position));
        bindImage(image, position);
        cell.setBackgroundColor(position == selectedPosition
                ? context.getResources().getColor(R.color.selected) : Color.TRANSPARENT);
        return cell;
    }

    void bindImage(ImageView image, int position) {
    }
}
