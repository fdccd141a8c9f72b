/*
 * A grid adapter for search results. It passes "search" as "from" and records its list in
 * SearchItem.list, where CreateCardActivity looks the template up.
 */
package jaya.infotech.mynamepic.adapter;

import android.content.Context;

import java.util.ArrayList;

import jaya.infotech.mynamepic.bean.Item_detail;

/**
 * The search screen's grid; works as Item, with its own list and "from".
 */
public class SearchItem extends Item {

    public static ArrayList<Item_detail> list;

    public SearchItem(Context context, ArrayList<Item_detail> list) {
        super(context, list, "search");
        SearchItem.list = list;
    }
}
