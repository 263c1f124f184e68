/*
 * The service's answer to saving an order: a message text and the saved order's id, both
 * read-only.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderSaveResponse {

    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("OrderID")
    @Expose
    private int orderID;

    public String getMessage() {
        return message;
    }

    public int getOrderID() {
        return orderID;
    }
}
