/*
 * The whole order sent to the service: a customer id, free remarks and the OrderProducts lines,
 * each written under the serialized name shown. It has only setters and is filled before the
 * request is made.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderReceive {

    @SerializedName("CustomerID")
    @Expose
    private int customerId;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("OrderProducts")
    @Expose
    private List<OrderProducts> orderProducts;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setOrderProducts(List<OrderProducts> orderProducts) {
        this.orderProducts = orderProducts;
    }
}
