/*
 * Serializable detail of a coupon exchange product, with every field, including prices and counts,
 * held as a string. The JsonAdapter annotation makes Gson obtain this type's adapter from
 * ListTypeAdapterFactory.
 */
package com.lannotix.egoo.bean;

import com.lannotix.egoo.utils.ListTypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * 优惠券换购商品详情
 */

@JsonAdapter(ListTypeAdapterFactory.class)
public class ProductDetail implements Serializable {

    public String id;
    public String sellerId;
    public String itemNo;
    public String price;
    public String supPrice;
    public String limitNum;
    public String image;
    public String title;
    public String sellPoint;
    public String detail;
    public String num;
    public String status;
    public String createTime;
    public String updateTime;

}
