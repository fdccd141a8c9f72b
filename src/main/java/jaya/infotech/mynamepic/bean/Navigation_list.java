/*
 * Holds one drawer row's icon URL and name, set at construction and read back through getters.
 */
package jaya.infotech.mynamepic.bean;

/**
 * One drawer row: a category's icon URL and its name.
 */
public class Navigation_list {
    String image, name;

    public Navigation_list(String image, String name) {
        this.image = image;
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
