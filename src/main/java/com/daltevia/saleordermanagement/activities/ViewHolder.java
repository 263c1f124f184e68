package com.daltevia.saleordermanagement.activities;

import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * holds the views of one colour row
 */
public class ViewHolder {
    public TextView name;
    public EditText quantity;
    public CheckBox checkBox;
    /**
     * Stored beside the quantity field so the listener attached to that field can be reached from
     * the row again.
     */
    public TextWatcher watcher;
}
