/*
 * A grid adapter for one category's templates. It passes "category" as "from" and records its list
 * in Category.list, where CreateCardActivity looks the template up.
 */
package jaya.infotech.mynamepic.adapter;

import android.content.Context;

import java.util.ArrayList;

import jaya.infotech.mynamepic.bean.Item_detail;

/**
 * The category screen's grid; works as Item, with its own list and "from".
 */
public class Category extends Item {

    public static ArrayList<Item_detail> list;

    public Category(Context context, ArrayList<Item_detail> list) {
        super(context, list, "category");
        Category.list = list;
    }
}
