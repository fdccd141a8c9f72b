/*
 * Binds the drawer's category rows to a RecyclerView, loading each icon with Picasso and setting
 * its name. The constructor stores its list in a static field. Row counts and bindings therefore
 * read from whichever list the latest adapter was built with. Other code can also map a tapped
 * position back to its Navigation_list through that field.
 */
package jaya.infotech.mynamepic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import jaya.infotech.mynamepic.R;
import jaya.infotech.mynamepic.bean.Navigation_list;

/**
 * The drawer's category rows, each with its icon and name. The rows stay in the static list, from
 * which MainActivity reads the name of a tapped row.
 */
public class adapter_navigation extends RecyclerView.Adapter<adapter_navigation.ViewHolder> {

    public static List<Navigation_list> list;
    Context context;

    public adapter_navigation(Context context, List<Navigation_list> list) {
        this.context = context;
        adapter_navigation.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.navigation_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Navigation_list row = list.get(position);
        // Picasso cancels an earlier load into the same ImageView, so a recycled row does not end
        // up with the old row's icon.
        Picasso.with(context).load(row.getImage()).into(holder.icon);
        holder.name.setText(row.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivNavigationIcon);
            name = (TextView) view.findViewById(R.id.tvNavigationName);
        }
    }
}
