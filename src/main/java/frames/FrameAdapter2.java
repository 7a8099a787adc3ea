/*
 * Binds each frame drawable of the list into a row inflated from lh_row_frame_grid. Each holder
 * registers its own click listener once, when it is created. The listener hands over the choice
 * through a static field on LH_Activity_ImageTheme1 and then calls that activity's openEditImage,
 * so the editor must read that field.
 */
package frames;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_ImageTheme1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;

/**
 * The frame picker's grid. A tap remembers the frame's position in
 * LH_Activity_ImageTheme1.selectedIndex and opens the editor.
 */
public class FrameAdapter2 extends RecyclerView.Adapter<FrameAdapter2.Holder> {

    private final Activity activity;
    private final ArrayList<FrameItem> frames;

    public FrameAdapter2(Activity activity, ArrayList<FrameItem> frames) {
        this.activity = activity;
        this.frames = frames;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters. The RecyclerView attaches the row
        // itself, which is why attachToRoot is false.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.lh_row_frame_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(frames.get(position).getResId());
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frame_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time,
                    // because recycled holders move between rows. It is NO_POSITION while the row
                    // is being removed or rebound, and then the click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The index has to be stored before openEditImage runs. The cast on the next
                    // line throws if the adapter was built with any other activity.
                    LH_Activity_ImageTheme1.selectedIndex = position;
                    ((LH_Activity_ImageTheme1) activity).openEditImage();
                }
            });
        }
    }
}
