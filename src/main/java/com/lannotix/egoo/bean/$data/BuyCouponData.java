/*
 * Pairs a list position with a coupon id in one serializable object; the public fields can be read
 * directly or through the accessors.
 */
package com.lannotix.egoo.bean.$data;

import java.io.Serializable;

public class BuyCouponData implements Serializable {
    public int position;
    public String couponId;

    /**
     * Stores both values as given, without any checks.
     */
    public BuyCouponData(int position, String couponId) {
        this.position = position;
        this.couponId = couponId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }


}
