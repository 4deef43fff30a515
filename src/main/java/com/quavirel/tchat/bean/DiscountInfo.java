package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * Coin amounts and rates of the goods screens; the package screen's recycling uses the recycle
 * rate (read as getRate).
 */
public class DiscountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Doubles stay null until set, so unboxing one before its setter runs throws
     * NullPointerException.
     */
    private Double hCoin;
    private Double fCoin;
    private Double hRate;
    private Double fRate;
    private Double recycleHRate;
    private Double recycleFRate;

    public void setHCoin(Double hCoin) {
        this.hCoin = hCoin;
    }

    public void setFCoin(Double fCoin) {
        this.fCoin = fCoin;
    }

    public void setHRate(Double hRate) {
        this.hRate = hRate;
    }

    public void setFRate(Double fRate) {
        this.fRate = fRate;
    }

    /**
     * Returns only the recycle H rate; the recycle F rate is not read by this getter.
     */
    public Double getRate() {
        return recycleHRate;
    }

    public void setRecycleHRate(Double recycleHRate) {
        this.recycleHRate = recycleHRate;
    }

    public void setRecycleFRate(Double recycleFRate) {
        this.recycleFRate = recycleFRate;
    }
}
