// Stand-in for the live plugin's Present (a gift).
package com.boblive.plugin.body.entity;

public class Present {
    private String name;
    private String imageUrl;
    private int price;
    private int count;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
