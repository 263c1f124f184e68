/*
 * Plain holder for one product row's views: code, heading, remarks and colour text, the unit
 * picker, the image and the order button.
 */
package com.daltevia.saleordermanagement.activities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * holds the views of one product row
 */
public class UnitHolder {
    public TextView colorSpinner, remarksTxt, codeText, headTxt;
    public Spinner unitSpinner;
    public ImageView productImage;
    public Button orderBtn;
}
