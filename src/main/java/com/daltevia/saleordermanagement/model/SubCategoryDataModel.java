/*
 * The answer for one category: child categories under ListCategory and products under ListProduct.
 * SubcategoryActivity treats a null product list as another category level and otherwise opens the
 * product page. The class is Serializable so it can be passed in intents.
 */
package com.daltevia.saleordermanagement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCategoryDataModel implements Serializable {

    @SerializedName("ListCategory")
    @Expose
    private List<MainCategoryList> subCategoryList;
    @SerializedName("ListProduct")
    @Expose
    private List<ProductsList> productsLists;

    public List<MainCategoryList> getSubCategoryList() {
        return subCategoryList;
    }

    public List<ProductsList> getProductsLists() {
        return productsLists;
    }
}
