/*
 * One order line sent to the service, holding the product, parent category, unit and total
 * quantity plus a per-colour list of Quantity entries. It has only setters and is filled field by
 * field before Gson writes it. Int fields that are never set are sent as 0, and an unset
 * quantities list is left out because Gson skips nulls by default.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderProducts {

    @SerializedName("ProductID")
    @Expose
    private int productId;
    @SerializedName("ParentID")
    @Expose
    private int parentId;
    @SerializedName("UnitID")
    @Expose
    private int unitId;
    @SerializedName("TotalQuantity")
    @Expose
    private int totalQuantity;
    @SerializedName("Quantities")
    @Expose
    private List<Quantity> quantities;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setQuantities(List<Quantity> quantities) {
        this.quantities = quantities;
    }
}
