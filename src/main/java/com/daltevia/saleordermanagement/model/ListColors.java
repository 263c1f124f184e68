/*
 * Holds one colour option of a product, which Gson reads from the ID, Name, Selected and Quantity
 * keys. Only the selection flag and the quantity have setters, so the app edits those two while
 * the id and name stay as received. The class is Serializable so it can travel in intent extras
 * inside its product.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListColors implements Serializable {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Selected")
    @Expose
    private boolean selected;
    @SerializedName("Quantity")
    @Expose
    private int quantity;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
