/*
 * Shows each saved picture path as a row: the file is decoded from disk into a bitmap at bind
 * time, and the last segment of its path becomes the label.
 */
package adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.io.File;
import java.util.ArrayList;

/**
 * My Creations' list: each saved picture with its file name.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    private final Context context;
    /**
     * File paths of the saved pictures; the list is held by reference, so a change to it shows
     * only after this adapter is notified.
     */
    private final ArrayList<String> images;

    public ImageAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.lh_row_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = images.get(position);
        // BitmapFactory.decodeFile returns null when the file can't be decoded, which leaves the
        // row's image empty.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path));
        // For a path such as /a/b/pic.jpg the label reads pic.jpg.
        holder.name.setText(new File(path).getName());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.creation_image);
            name = itemView.findViewById(R.id.creation_name);
        }
    }
}
