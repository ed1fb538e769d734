/*
 * Serializable holder for a product row: image, name, two prices as strings and an int status, all
 * set by its only constructor.
 */
package com.lannotix.egoo.bean;

import java.io.Serializable;

public class Items implements Serializable {
    public String image;
    public String productName;
    public String price1;
    public String price2;
    public int status;

    public Items(String image, String productName, String price1,
                 String price2, int status) {
        this.image = image;
        this.productName = productName;
        this.price1 = price1;
        this.price2 = price2;
        this.status = status;
    }
}
