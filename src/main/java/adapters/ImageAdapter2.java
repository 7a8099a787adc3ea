package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The editor's sticker grid: the pictures of the chosen category, one cell each.
 */
public class ImageAdapter2 extends BaseAdapter {
    private final Context context;
    private final ArrayList<Bitmap> bitmaps;

    public ImageAdapter2(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lh_row_sticker, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.sticker_thumb)).setImageBitmap(bitmaps.get(position));
        return convertView;
    }
}
