/*
 * Adapts a list of Item_detail templates to a grid and starts CreateCardActivity when a cell is
 * tapped. Each adapter class keeps the last list it was built with in its own static field.
 * CreateCardActivity finds the tapped template again by pairing the "from" extra with that static
 * list and the "position" extra. Subclasses go through the package-private constructor, so only
 * their own static list is written.
 */
package jaya.infotech.mynamepic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jaya.infotech.mynamepic.CreateCardActivity;
import jaya.infotech.mynamepic.R;
import jaya.infotech.mynamepic.bean.Item_detail;

/**
 * The home grid: each cell shows a template's thumbnail and name, and a tap opens
 * CreateCardActivity with "from" (which grid), "position" (the cell's index) and "img" (the
 * template's picture). Each grid keeps its templates in its own static list, which
 * CreateCardActivity reads back under the grid's "from".
 */
public class Item extends BaseAdapter {

    /**
     * Holds the list of the most recently built home grid. Only the public constructor writes it.
     */
    public static ArrayList<Item_detail> list;
    Context context;
    ArrayList<Item_detail> items;
    String from;

    public Item(Context context, ArrayList<Item_detail> list) {
        this(context, list, "item");
        Item.list = list;
    }

    /**
     * Writes no static list; each public constructor records its own list itself.
     */
    Item(Context context, ArrayList<Item_detail> items, String from) {
        this.context = context;
        this.items = items;
        this.from = from;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Its image, name and click listener are all set again
        // below, so nothing from its previous row is left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        final Item_detail item = items.get(position);
        Picasso.with(context).load(item.getThumb()).into((ImageView) convertView.findViewById(R.id.ivGridItemImage));
        ((TextView) convertView.findViewById(R.id.tvGridItemName)).setText(item.getName());
        // The listener is replaced on every bind, so it always captures this row's position and
        // template.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateCardActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("position", position);
                // Only the full picture's URL travels in the intent; the rest of the template is
                // looked up from the static list.
                intent.putExtra("img", item.getOriginal());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
