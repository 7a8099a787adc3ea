package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import ads.AppItem;

/**
 * Grid of the exit screen: one icon and name per listed app. Taps are handled by the screen's
 * item touch listener.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> names;
    private final List<AppItem> apps;

    /** names.get(i) is shown for apps.get(i); both lists come in the same order. */
    public AppListAdapter(Context context, ArrayList<String> names, List<AppItem> apps) {
        this.context = context;
        this.names = names;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_item_exit_app, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(names.get(position));
        AppIcons.show(context, holder.icon, apps.get(position).getIconUrl());
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final NetworkImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.home_app_icon);
            name = itemView.findViewById(R.id.home_app_name);
        }
    }
}
