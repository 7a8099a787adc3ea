/*
 * Lists effect thumbnails by resource id, labelling the first one "Clear" and the others by their
 * number. Each holder sets its own click listener once, when created, and reads its adapter
 * position only at tap time, so the number passed on matches the row even after the list shifts.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The editor's effect strip: position 0 clears the effect layer, positions 1 to 8 pick an
 * effect. A tap hands the position to the context, which is the Listener.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

    public interface Listener {
        void onEffectSelected(int position);
    }

    private final Context context;
    private final ArrayList<Integer> thumbs;

    public EffectAdapter(Context context, ArrayList<Integer> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.lh_row_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(thumbs.get(position));
        // The label is the position itself, so the fourth cell (position 3) reads 3.
        holder.label.setText(position == 0 ? "Clear" : String.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.effect_thumb);
            label = itemView.findViewById(R.id.effect_label);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the row is being removed or before a layout
                    // pass has placed it; such taps are dropped.
                    int position = getAdapterPosition();
                    // A context that doesn't implement Listener gets no callback, and the tap does
                    // nothing.
                    if (position != RecyclerView.NO_POSITION && context instanceof Listener) {
                        ((Listener) context).onEffectSelected(position);
                    }
                }
            });
        }
    }
}
