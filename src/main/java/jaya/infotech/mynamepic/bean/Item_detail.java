/*
 * Immutable-by-convention holder for one item's details, with an id, name, category name, total
 * count, thumbnail and original strings, a list of strings and a found flag, all set once in the
 * constructor.
 */
package jaya.infotech.mynamepic.bean;

import java.util.List;

public class Item_detail {
    int id,total_name;
    String name,cat_name;
    String thumb,original;
    List<String> disp;
    Boolean found;

    public Item_detail(int id, int total_name, String name, String cat_name, String thumb, String original, List<String> disp, boolean found) {
        this.id = id;
        this.total_name = total_name;
        this.name = name;
        this.cat_name = cat_name;
        this.thumb = thumb;
        this.original = original;
        // The caller's list reference is stored as given, so later changes to that list show
        // through getDisp.
        this.disp = disp;
        this.found = found;
    }

    public int getId() {
        return id;
    }

    public int getTotal_name() {
        return total_name;
    }

    public String getName() {
        return name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public List<String> getDisp() {
        return disp;
    }

    public String getThumb() {
        return thumb;
    }

    public String getOriginal() {
        return original;
    }

    /**
     * Never null for objects built here, since the constructor boxes its primitive boolean
     * argument.
     */
    public Boolean getFound() {
        return found;
    }
}
