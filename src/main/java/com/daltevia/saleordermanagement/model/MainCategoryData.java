/*
 * Gson target for a top-level category answer: the ListCategory array becomes a list of
 * MainCategoryList, which is null when the key is absent.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainCategoryData {

    @SerializedName("ListCategory")
    @Expose
    private List<MainCategoryList> mainCategoryList;

    public List<MainCategoryList> getMainCategoryList() {
        return mainCategoryList;
    }
}
