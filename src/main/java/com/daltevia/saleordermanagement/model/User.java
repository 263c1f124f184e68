/*
 * A customer record read from the service: id, name, business name and phone. All four are
 * read-only once Gson fills them from the keys shown.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("ID")
    @Expose
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("BusinessName")
    @Expose
    private String businessname;
    @SerializedName("Phone")
    @Expose
    private String phone;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBusinessname() {
        return businessname;
    }

    public String getPhone() {
        return phone;
    }
}
