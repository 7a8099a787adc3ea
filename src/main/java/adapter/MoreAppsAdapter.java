package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;
import java.util.List;

import ads.AppItem;

/**
 * Horizontal "more apps" strip of the home screen: one title per promoted app, beside a placeholder
 * icon. Taps are handled by the screen's item touch listener, which reads the apps list itself.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> names;
    private final int rowLayout;

    /** names.get(i) is shown for apps.get(i); both lists come in the same order. */
    public MoreAppsAdapter(Context context, ArrayList<String> names, List<AppItem> apps) {
        this(context, names, R.layout.home_item_more_app);
    }

    MoreAppsAdapter(Context context, ArrayList<String> names, int rowLayout) {
        this.context = context;
        this.names = names;
        this.rowLayout = rowLayout;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.home_app_name);
        }
    }
}
