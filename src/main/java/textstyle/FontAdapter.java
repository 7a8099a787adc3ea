/*
 * Grid adapter that renders each Typeface in the list as a sample cell. Cells are recycled through
 * convertView, and the only per-position work is setting the typeface on the sample TextView.
 */
package textstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The text screen's font grid: one cell per font, showing a sample word in that font.
 */
public class FontAdapter extends ArrayAdapter<Typeface> {

    public FontAdapter(Context context, ArrayList<Typeface> fonts) {
        // Resource id 0 is passed because getView inflates lh_item_font itself and never uses
        // ArrayAdapter's default view.
        super(context, 0, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its TextView, so only the typeface has to be reset for the new
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lh_item_font, parent, false);
        }
        TextView sample = (TextView) convertView.findViewById(R.id.tv_font_sample);
        sample.setTypeface(getItem(position));
        return convertView;
    }
}
