package textstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The text screen's font grid: one cell per font, showing a sample word in that font.
 */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Typeface> fonts;

    public FontAdapter(Context context, ArrayList<Typeface> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lh_item_font, parent, false);
        }
        TextView sample = (TextView) convertView.findViewById(R.id.tv_font_sample);
        sample.setTypeface(fonts.get(position));
        return convertView;
    }
}
