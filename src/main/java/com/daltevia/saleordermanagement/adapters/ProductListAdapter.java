/*
 * Renders each product as a list row with its image, name, code, a unit spinner and a
 * color/quantity summary, and turns a confirmed color/quantity choice into a cart entry. getView
 * binds a row and restores the unit choice from the model's selected or default flags. Touching
 * the summary or pressing Order opens ShowDialogue, whose OK handler checks the quantities picked
 * through ColorSpinnerAdapter, writes the summary back into the product and calls DoOrderBtn.
 * DoOrderBtn appends the product to the shared Global.cartlist, saves the whole cart as JSON in
 * shared preferences and opens the cart page. Rows whose product id is already in the cart are
 * drawn greyed out and locked.
 */
package com.daltevia.saleordermanagement.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.activities.CarttPageActivity;
import com.daltevia.saleordermanagement.activities.UnitHolder;
import com.daltevia.saleordermanagement.model.CartList;
import com.daltevia.saleordermanagement.model.ListColors;
import com.daltevia.saleordermanagement.model.ProductsList;
import com.daltevia.saleordermanagement.model.Productunits;
import com.daltevia.saleordermanagement.utilities.Utillities;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressWarnings("ALL")
public class ProductListAdapter extends BaseAdapter {
    /**
     * Rebuilt from the bound product's unit names on every getView call, so it only ever holds the
     * units of the row bound last.
     */
    public String units[];
    public String selectedUnit;
    /**
     * tQuantity sums the quantities of the chosen colors while one OK press is handled and is set
     * back to zero afterwards; tColor keeps the color count of the last confirmed choice.
     */
    public int tQuantity = 0, tColor;
    UnitSpinnerAdapter unitSpinnerAdapter;
    /**
     * Holds the dialog most recently opened by ShowDialogue so its OK and Cancel handlers can
     * dismiss it; each new dialog replaces it.
     */
    AlertDialog alertDialog = null;
    private Context context;
    /**
     * The dialog is built on this Activity because an AlertDialog needs an activity window to
     * attach to.
     */
    private Activity parentActivity;
    private List<ProductsList> mProductlist;

    public ProductListAdapter(Context context, List<ProductsList> mProductlist, Activity parentactivity) {
        this.context = context;
        this.mProductlist = mProductlist;
        parentActivity = parentactivity;
    }

    @Override
    public int getCount() {
        return mProductlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UnitHolder holder;
        // Row views are recycled: a new view is inflated and its children looked up once, and the
        // UnitHolder stored as its tag is reused on later binds.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.product_list_singleitem, null);

            holder = new UnitHolder();
            holder.colorSpinner = (TextView) convertView.findViewById(R.id.colorspinner);
            holder.unitSpinner = (Spinner) convertView.findViewById(R.id.unitspinner);
            holder.productImage = (ImageView) convertView.findViewById(R.id.product_img);
            holder.remarksTxt = (TextView) convertView.findViewById(R.id.remark_txt);
            holder.codeText = (TextView) convertView.findViewById(R.id.product_codetxt);
            holder.headTxt = (TextView) convertView.findViewById(R.id.product_headtxt);
            holder.orderBtn = (Button) convertView.findViewById(R.id.order_btn);

            convertView.setTag(holder);
        } else {
            holder = (UnitHolder) convertView.getTag();
        }

        // A product with no confirmed color/quantity choice yet shows the placeholder label.
        if (mProductlist.get(position).getColorQuantity() == null) {
            holder.colorSpinner.setText("Color/Qty");
        } else {
            holder.colorSpinner.setText(mProductlist.get(position).getColorQuantity());
        }
        // The product's image path is appended to the base domain and product folder from Global;
        // Picasso fetches it asynchronously into the row image.
        String url = Global.DomainBaseURL + Global.PathProductMain + mProductlist.get(position).getImage();
        //Loading image from url
        Picasso.with(context).load(url).into(holder.productImage);
        holder.headTxt.setText(mProductlist.get(position).getName());
        holder.codeText.setText(mProductlist.get(position).getCode());

        // Set on every bind so a recycled row that was locked, and so lost this listener, gets it
        // back; returning false leaves the touch event to the view's own handling.
        holder.colorSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ShowDialogue(holder, position);
                }
                return false;
            }

        });


        holder.orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialogue(holder, position);
            }
        });


        // Unit names follow the order of the product's unit list, so a spinner index is also an
        // index into getProductunits().
        units = new String[this.mProductlist.get(position).getProductunits().size()];
        for (int x = 0; x < mProductlist.get(position).getProductunits().size(); x++) {
            units[x] = mProductlist.get(position).getProductunits().get(x).getUnitDetail().getName();
        }

        //*****Setting the units and checking for default
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_new, units);
        dataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        holder.unitSpinner.setAdapter(dataAdapter);
        // Restores the unit choice: a unit flagged selected wins, otherwise the default unit is
        // used. The loops don't break, so with several matches the last one is shown, and with
        // none the spinner stays at its first entry.
        boolean userSelection = false;
        for (int i = 0; i < mProductlist.get(position).getProductunits().size(); i++) {
            if (this.mProductlist.get(position).getProductunits().get(i).getUnitDetail().isSelected()) {
                holder.unitSpinner.setSelection(i);
                holder.remarksTxt.setText(mProductlist.get(position).getProductunits().get(i).getRemarks());
                userSelection = true;
            }
        }
        if (!userSelection) {
            for (int j = 0; j < this.mProductlist.get(position).getProductunits().size(); j++) {
                if (this.mProductlist.get(position).getProductunits().get(j).isCheckdefault()) {
                    holder.unitSpinner.setSelection(j);
                    holder.remarksTxt.setText(mProductlist.get(position).getProductunits().get(j).getRemarks());

                }
            }
        }


        // Keeps the model in step with the spinner by clearing every selected flag and then
        // flagging the unit at pos, so at most one unit per product is selected and getView can
        // restore it after scrolling.
        holder.unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                for (int k = 0; k < mProductlist.get(position).getProductunits().size(); k++) {
                    if (mProductlist.get(position).getProductunits().get(k).getUnitDetail().isSelected()) {
                        mProductlist.get(position).getProductunits().get(k).getUnitDetail().setSelected(false);
                    }
                }
                mProductlist.get(position).getProductunits().get(pos).getUnitDetail().setSelected(true);
                holder.remarksTxt.setText(mProductlist.get(position).getProductunits().get(pos).getRemarks());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Reset to the orderable state first, because a recycled view may still carry the locked
        // look of another product.
        holder.orderBtn.setBackgroundResource(R.drawable.order_btn_bg);
        holder.orderBtn.setText("Order");
        holder.orderBtn.setEnabled(true);
        holder.unitSpinner.setEnabled(true);
        // A product whose id matches an entry in the cart is shown as already ordered: grey
        // "Selected" button, disabled spinner and no touch listener on the summary.
        if (Global.cartlist.size() > 0) {

            for (int c = 0; c < Global.cartlist.size(); c++) {
                if (Global.cartlist.get(c).getId() == mProductlist.get(position).getId()) {
                    holder.orderBtn.setBackgroundResource(R.drawable.greyorder_btn);
                    holder.orderBtn.setText("Selected");
                    holder.orderBtn.setEnabled(false);
                    holder.unitSpinner.setEnabled(false);
                    holder.colorSpinner.setOnTouchListener(null);
                }
            }
        }

        return convertView;


    }

    /**
     * Builds and shows a modal dialog that lists the product's colors through ColorSpinnerAdapter,
     * titled with the unit currently chosen in the row's spinner.
     */
    private void ShowDialogue(final UnitHolder holder, final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
        LayoutInflater inflater = LayoutInflater.from(parentActivity);
        View dialogView = inflater.inflate(R.layout.colorspinner_list_layout, null);
        final ListView listView = (ListView) dialogView.findViewById(R.id.spinnerlist);
        Button okbtn = (Button) dialogView.findViewById(R.id.ok_btn);
        Button cancel = (Button) dialogView.findViewById(R.id.cancel_btn);

        final ColorSpinnerAdapter colorAdapter = new ColorSpinnerAdapter(context, mProductlist.get(position).getListcolor());
        listView.setAdapter(colorAdapter);

        // Not cancelable, so it closes only through OK or Cancel, the two paths that clear the
        // adapter's chosen ids.
        alertDialogBuilder.setCancelable(false);
        String unitText = holder.unitSpinner.getItemAtPosition(holder.unitSpinner.getSelectedItemPosition()).toString();
        alertDialogBuilder.setTitle(Html.fromHtml("Select Quantity <font color=\"#FF0000\">(" + unitText + ")</font>"));
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String error = "";
                // counter is the adapter's count of chosen colors; at zero nothing was picked, a
                // toast is shown and the dialog stays open.
                if (colorAdapter.counter == 0) {
                    Utillities.showToast(context, "Please Make a choice or press Cancel");
                } else {
                    // ids holds indexes into the product's color list. Each chosen color with
                    // quantity zero or less has its name added to the error text; the others add
                    // to the total and are marked selected. For example, quantities 3 and 5 give
                    // tQuantity 8.
                    for (int count = 0; count < colorAdapter.ids.size(); count++) {
                        int q = mProductlist.get(position).getListcolor().get(colorAdapter.ids.get(count)).getQuantity();
                        if (q <= 0) {
                            error = error + mProductlist.get(position).getListcolor().get(colorAdapter.ids.get(count)).getName() + ", ";
                        } else {
                            tQuantity = tQuantity + q;
                            mProductlist.get(position).getListcolor().get(colorAdapter.ids.get(count)).setSelected(true);
                            mProductlist.get(position).setTotalQuantity(tQuantity);
                        }
                    }
                    if (!error.isEmpty()) {
                        error = "Please select valid quantities for these colors: " + error;
                        // Discard the partial sum so a retry does not count quantities twice
                        tQuantity = 0;
                        Utillities.showToast(context, error);
                    } else {
                        // Success path: with counter 2 and the total of 8 above, the stored
                        // summary becomes "2 color/ 8", which getView then shows instead of the
                        // placeholder.
                        colorAdapter.ids.clear();
                        tColor = colorAdapter.counter;
                        mProductlist.get(position).setColorQuantity(String.valueOf(tColor) + " color/ " + tQuantity);
                        if (tQuantity > 0) {
                            holder.colorSpinner.setTextColor(Color.parseColor("#FF0000"));
                        }

                        // Counters go back to zero before dismissing so the next dialog starts
                        // fresh.
                        colorAdapter.setCounter(0);
                        tQuantity = 0;
                        alertDialog.dismiss();

                        // DoOrderBtn runs after the summary is set because it only adds products
                        // whose summary is non-null; notifyDataSetChanged then redraws the row as
                        // Selected.
                        DoOrderBtn(position);
                        notifyDataSetChanged();
                    }
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorAdapter.ids.clear();
                alertDialog.dismiss();
            }
        });


        alertDialogBuilder.setView(dialogView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Cleared after show so views inside the custom layout can take focus and bring up the
        // soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Adds the product, tagged with Global.Parent_id, to the shared cart list, saves the entire
     * list wrapped in a CartList as one JSON string under Global.CartJson, increments the cart
     * counter and opens the cart page.
     */
    private void DoOrderBtn(int position) {
        if (mProductlist.get(position).getColorQuantity() != null) {
            mProductlist.get(position).setParentId(Global.Parent_id);
            Global.cartlist.add(mProductlist.get(position));
            Gson gson = new Gson();
            CartList cart = new CartList();
            cart.setCartlist(Global.cartlist);
            String product_json = gson.toJson(cart);
            Utillities.addStringSharedPrefrences(context, Global.PREFS_FILE, Global.CartJson, product_json);
            Global.cartcounter++;
            Intent in = new Intent();
            in.setClass(context, CarttPageActivity.class);
            // NEW_TASK is needed when an activity is started from a context that may not be an
            // Activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        } else {
            Utillities.showToast(context, "Please Select Color and Quantity to Continue order");
        }
    }
}
