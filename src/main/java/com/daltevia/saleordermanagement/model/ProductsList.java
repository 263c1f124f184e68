/*
 * Describes a product both as the service sends it and as the cart keeps it. It holds ids, code,
 * names, an image, the available units and colour options, and two summary fields. Because it is
 * Serializable, whole lists can pass through intent extras. Its Gson names let it round-trip to
 * JSON, and the tests find it saved that way under Global.CartJson. The app fills totalQuantity
 * and colorQuantity after colour quantities are entered: 5 and 3 of two colours give 8 and "2
 * color/ 8".
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductsList implements Serializable {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("ParentID")
    @Expose
    private int parentId;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("SmsName")
    @Expose
    private String smsName;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("Productunits")
    @Expose
    private List<Productunits> productunits;
    @SerializedName("ListColor")
    @Expose
    private List<ListColors> listcolor;
    @SerializedName("TotalQuantity")
    @Expose
    private int totalQuantity;
    /**
     * The summary takes the form count + " color/ " + total; for example, one colour with quantity
     * 4 gives "1 color/ 4".
     */
    @SerializedName("ColorQuantity")
    @Expose
    private String colorQuantity;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Settable because the app records the category a carted product came from; Pipes products are
     * expected to carry 19.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public String getSmsName() {
        return smsName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Productunits> getProductunits() {
        return productunits;
    }

    public List<ListColors> getListcolor() {
        return listcolor;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getColorQuantity() {
        return colorQuantity;
    }

    public void setColorQuantity(String colorQuantity) {
        this.colorQuantity = colorQuantity;
    }
}
