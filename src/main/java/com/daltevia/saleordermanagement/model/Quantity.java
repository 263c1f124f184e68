/*
 * The ordered quantity of one colour, keyed by colour id inside an OrderProducts line; it has only
 * setters because the app only writes it.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Quantity {

    @SerializedName("Quantity")
    @Expose
    private int quantity;
    @SerializedName("ColorID")
    @Expose
    private int colorId;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
