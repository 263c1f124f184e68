/*
 * Launcher data from the service: a name, a timing text, a number, and image addresses for the
 * splash screen and the action bar. All are strings that Gson fills and nothing changes
 * afterwards.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplashData {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Timing")
    @Expose
    private String timing;
    @SerializedName("Number")
    @Expose
    private String number;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("ActionbarImage")
    @Expose
    private String actionbarimage;

    public String getName() {
        return name;
    }

    public String getTiming() {
        return timing;
    }

    public String getNumber() {
        return number;
    }

    public String getImage() {
        return image;
    }

    public String getActionbarimage() {
        return actionbarimage;
    }
}
