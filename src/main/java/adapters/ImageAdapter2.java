/*
 * Fills a grid with bitmaps already decoded, reusing the cell view it is given and inflating the
 * sticker cell layout only when none is passed in.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The editor's sticker grid: the pictures of the chosen category, one cell each.
 */
public class ImageAdapter2 extends ArrayAdapter<Bitmap> {

    public ImageAdapter2(Context context, ArrayList<Bitmap> bitmaps) {
        // The 0 resource id is never read, because getView inflates its own layout instead of
        // relying on the ArrayAdapter default.
        super(context, 0, bitmaps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lh_row_sticker, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.sticker_thumb)).setImageBitmap(getItem(position));
        return convertView;
    }
}
