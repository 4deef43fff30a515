/*
 * Serializable topic banner data: id, name, background image, icon color, description and icon. No
 * method in this class assigns a field, so a new instance, such as the one Dynamic.getTopicPush
 * creates, returns null from every getter.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {


    private static final long serialVersionUID = 6191310724541983684L;
    private Long topicId;
    /**
     *标签名
     */
    private String name;
    /**
     * 背景图
     */
    private String image;
    /**
     * 前面图标颜色
     */
    private String color;
    /**
     * 标签描述
     */
    private String description;
    /**
     * 前面的图标icon
     */
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Long getTopicId() {
        return topicId;
    }
}
