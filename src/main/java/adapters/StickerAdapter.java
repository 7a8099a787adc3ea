/*
 * Shows each category's name in a row and reports taps by adapter position; the receiver finds the
 * category by indexing the same list it passed in. Each holder installs its click listener once,
 * when it is created.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The editor's strip of sticker categories. A tap hands the category's position to the context,
 * which is the Listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

    public interface Listener {
        void onStickerSelected(int position);
    }

    private final Context context;
    /**
     * Held by reference, so a reported position indexes this same list, as long as the list isn't
     * changed without notifying the adapter.
     */
    private final ArrayList<StickerCategory> categories;

    public StickerAdapter(Context context, ArrayList<StickerCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.lh_row_sticker_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(categories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.sticker_category_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time rather than at bind time so the position is current;
                    // NO_POSITION, returned while the row is leaving the list, is ignored.
                    int position = getAdapterPosition();
                    // Nothing happens when the context isn't a Listener.
                    if (position != RecyclerView.NO_POSITION && context instanceof Listener) {
                        ((Listener) context).onStickerSelected(position);
                    }
                }
            });
        }
    }
}
