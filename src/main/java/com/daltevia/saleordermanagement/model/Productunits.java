/*
 * Holds one unit option of a product as read from JSON, keyed by the SerializedName names. It is
 * Serializable, so instances can go through Java serialization.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Productunits implements Serializable {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("UnitID")
    @Expose
    private int unitId;
    @SerializedName("UnitRemarks")
    @Expose
    private String remarks;
    /**
     * Defaults to false when the CheckDefault key is absent.
     */
    @SerializedName("CheckDefault")
    @Expose
    private boolean checkdefault;

    public boolean isCheckdefault() {
        return checkdefault;
    }

    public void setCheckdefault(boolean checkdefault) {
        this.checkdefault = checkdefault;
    }

    @SerializedName("Unit")
    @Expose
    private ObjUnits unitDetail;

    public ObjUnits getUnitDetail() {
        return unitDetail;
    }

    public void setUnitDetail(ObjUnits unitDetail) {
        this.unitDetail = unitDetail;
    }

    /**
     * Pre-creates the unit detail, so getUnitDetail is non-null for objects built in code. Gson
     * also uses this no-argument constructor, so the field stays non-null when the Unit key is
     * missing from the JSON.
     */
    public Productunits() {
        this.unitDetail = new ObjUnits();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @SerializedName("ProductID")
    @Expose
    private int productid;

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

}
