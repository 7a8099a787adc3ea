/*
 * Shows frame thumbnails after one extra leading cell, so adapter positions are one ahead of
 * indexes into the frame list. Binding switches between the close label with no image and a frame
 * image with the label hidden; a tap reports the raw adapter position to the activity and, for the
 * close cell, also hides the panel.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activty_EditImage1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

import frames.FrameItem;

/**
 * The editor's frame strip. Position 0 is a "Close" cell that keeps the current frame and hides
 * the strip; position i shows frame i - 1. A tap is handed to the activity as its Listener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    public interface Listener {
        void onFrameSelected(int position);
    }

    private final Activity activity;
    private final ArrayList<FrameItem> frames;

    public FrameAdapter(Activity activity, ArrayList<FrameItem> frames) {
        this.activity = activity;
        this.frames = frames;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.lh_row_frame_strip, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == 0) {
            // Cleared so that a recycled holder which showed a frame doesn't keep its picture in
            // the close cell.
            holder.image.setImageDrawable(null);
            holder.label.setVisibility(View.VISIBLE);
        } else {
            // Position 3 shows frames.get(2), because the close cell takes position 0.
            holder.image.setImageResource(frames.get(position - 1).getResId());
            holder.label.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The extra cell is the close cell, so an empty frame list still gives one cell.
        return frames.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frame_thumb);
            label = itemView.findViewById(R.id.frame_close);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener gets the adapter position, not the frame index, so it has to
                    // subtract one itself; a tap on position 0 reaches it too.
                    if (activity instanceof Listener) {
                        ((Listener) activity).onFrameSelected(position);
                    }
                    // Runs after the listener, so the listener still sees the panel open when the
                    // close cell is tapped.
                    if (position == 0 && activity instanceof LH_Activty_EditImage1) {
                        ((LH_Activty_EditImage1) activity).hideFramePanel();
                    }
                }
            });
        }
    }
}
