/*
 * Holds one payment price tag, filled through setters and read through getters. Several setters
 * share one field: setCode, setText and setText2 all write code; setName, setMark and setMsg write
 * name; setIcon and setMoneySymbol write icon. Each setter just overwrites, so whichever of a
 * group runs last decides what the getter returns.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * One price tag of a payment screen: amount text (code), note (name), currency symbol (icon) and
 * price.
 */
public class PayTagInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String code;
    private String name;
    private String icon;
    private String description;
    private String price;
    /**
     * Boxed, so it stays null when no sort order was set, unlike the primitive id and enabled,
     * which default to 0 and false.
     */
    private Integer sortOrder;
    private String group;
    private boolean enabled;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setText(String code) {
        this.code = code;
    }

    public void setText2(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMark(String name) {
        this.name = name;
    }

    public void setMsg(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMoneySymbol(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Price is kept as text, so no number parsing or rounding happens here; the string comes back
     * exactly as set.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
