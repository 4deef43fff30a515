/*
 * Describes one cash coupon held by a user: its own id, the user's id, which coupon it is, its
 * name, face value, minimum spend, scope and use status.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long userId;
    private int couponId;
    private String couponName;
    private int couponValue;
    private int minUseMoney;
    private String couponScope;
    /**
     * useStatus is a raw int code; no constants or checks in this class limit its range.
     */
    private int useStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * Returns couponValue, the field setCouponValue writes; the value is an int, so a fractional
     * amount can't be held here.
     */
    public int getAmount() {
        return couponValue;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public void setMinUseMoney(int minUseMoney) {
        this.minUseMoney = minUseMoney;
    }

    public void setCouponScope(String couponScope) {
        this.couponScope = couponScope;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }
}
