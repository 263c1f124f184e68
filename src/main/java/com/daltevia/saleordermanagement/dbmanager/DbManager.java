/*
 * Opens the SQLite file SaleOrder.db at version 1, and when the file is first created it makes one
 * cart table with the column names from CartDataTable.CartDataInfo. That table has an
 * autoincrement id plus text columns for product name, image, colour, unit and remarks. onUpgrade
 * has no body, so raising DATABASE_VERSION alone leaves an existing table unchanged.
 */
package com.daltevia.saleordermanagement.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltevia.saleordermanagement.dbclasses.CartDataTable;

public class DbManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SaleOrder.db";
    private static final int DATABASE_VERSION = 1;

    public DbManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not yet exist, so an
        // installed copy keeps its original table.
        db.execSQL("CREATE TABLE " + CartDataTable.CartDataInfo.TableName + " ("
                + CartDataTable.CartDataInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CartDataTable.CartDataInfo.Product_name + " TEXT, "
                + CartDataTable.CartDataInfo.Product_Image + " TEXT, "
                + CartDataTable.CartDataInfo.Product_Color + " TEXT, "
                + CartDataTable.CartDataInfo.Product_Unit + " TEXT, "
                + CartDataTable.CartDataInfo.Product_Remarks + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
