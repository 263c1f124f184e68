/*
 * A unit name with a selection flag, read from JSON by Gson; only the flag can change afterwards,
 * so the chosen unit can be marked in place.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ObjUnits implements Serializable {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Selected")
    @Expose
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
