/*
 * Maps the JSON key ListProduct to a list of products. The list starts empty rather than null when
 * the object is built in code or when the key is absent.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CartList {

    @SerializedName("ListProduct")
    @Expose
    private List<ProductsList> cartlist =new ArrayList<>();

    public List<ProductsList> getCartlist() {
        return cartlist;
    }

    public void setCartlist(List<ProductsList> cartlist) {
        this.cartlist = cartlist;
    }
}
