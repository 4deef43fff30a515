// Stand-in for the live plugin's Present (a gift).
package com.boblive.plugin.body.entity;

public class Present {
    private int id;
    private String name;
    private String imageUrl;
    private int price;
    private int count;
    private boolean selected;

    public Present(int id, String name, String imageUrl, int price) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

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
