/*
 * Serializable bag of public fields describing a date: theme, content and time, place with text
 * coordinates, charge and pay settings, image and file names, pay and discount amounts, and a
 * phone.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class CreateDate implements Serializable {

    private static final long serialVersionUID = 1L;

    public long themeId;
    public int type;
    public String content;
    public int dateType;
    public String dateTime;
    public String address;
    public String longitude;
    public String latitude;
    public String typeName;
    public int chargeType;
    public int payMode;
    public String imgName;
    public String imageName;
    public String fileName;
    public String extraFileName;
    public double payAmount;
    public double discountAmount;
    public String phone;
}
