/*
 * Wraps the cart table. Each call opens a database through DbManager, and either writes
 * ProductsList rows one insert at a time or reads every row back into new ProductsList objects.
 * Only the name and image columns pass through in either direction.
 */
package com.daltevia.saleordermanagement.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltevia.saleordermanagement.dbclasses.CartDataTable;
import com.daltevia.saleordermanagement.model.ProductsList;

import java.util.ArrayList;
import java.util.List;

public class DbAdapter {

    private DbManager dbManager;


    public DbAdapter(Context context) {

        dbManager = new DbManager(context);

    }

    /**
     * Writes only name and image, so color, unit and remarks are not set here. Returns false when
     * SQLiteDatabase.insert reports failure with -1.
     */
    public boolean InsertCartOrder(ProductsList cartData) {
        SQLiteDatabase sdb = dbManager.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(CartDataTable.CartDataInfo.Product_name, cartData.getName());
        cv.put(CartDataTable.CartDataInfo.Product_Image, cartData.getImage());

        return sdb.insert(CartDataTable.CartDataInfo.TableName, null, cv) != -1;
    }
    public ArrayList<ProductsList> getAllCartOrder() {
        ArrayList<ProductsList> cartOrderArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = dbManager.getReadableDatabase();
        String[] projection = {CartDataTable.CartDataInfo.Product_name, CartDataTable.CartDataInfo.Product_Image,
                CartDataTable.CartDataInfo.Product_Color, CartDataTable.CartDataInfo.Product_Unit, CartDataTable.CartDataInfo.Product_Remarks};
        // There is no selection, grouping or ordering, so every row comes back in whatever order
        // SQLite returns.
        Cursor cursor = sqLiteDatabase.query(CartDataTable.CartDataInfo.TableName, projection, null, null,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ProductsList cartOrderData = new ProductsList();
                    // Five columns are projected but only name and image are copied, so the other
                    // fields stay at their ProductsList defaults.
                    cartOrderData.setName(cursor.getString(cursor.getColumnIndex(CartDataTable.CartDataInfo.Product_name)));
                    cartOrderData.setImage(cursor.getString(cursor.getColumnIndex(CartDataTable.CartDataInfo.Product_Image)));


                    cartOrderArrayList.add(cartOrderData);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return cartOrderArrayList;
    }

    /**
     * Inserts each item separately with no transaction and ignores each boolean result, so a
     * failed row does not stop the rest. An empty list writes nothing.
     */
    public void addAllCartOrders(List<ProductsList> cartOrderDatas) {
        for (ProductsList saleOrder : cartOrderDatas) {

            InsertCartOrder(saleOrder);
        }
    }

}
