/*
 * Names the cart table and its columns. The nested class inherits the _ID and _COUNT names from
 * BaseColumns, and DbAdapter builds its inserts and queries from these constants.
 */
package com.daltevia.saleordermanagement.dbclasses;

import android.provider.BaseColumns;

public class CartDataTable {
    public static class CartDataInfo implements BaseColumns
    {
        public static final String TableName ="CartData";
        public static final String Product_name ="Name";
        public static final String Product_Image ="Image";
        public static final String Product_Color ="Color";
        public static final String Product_Unit ="Unit";
        public static final String Product_Remarks ="Remarks";
    }

}
