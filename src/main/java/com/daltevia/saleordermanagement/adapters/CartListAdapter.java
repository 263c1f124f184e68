/*
 * Binds each cart product to a row with its image, name, code, a unit spinner and a color/quantity
 * field, and lets the user edit or remove the row. Choosing a unit writes the choice back into the
 * product's unit list, so only one unit stays flagged selected, and shows that unit's remarks.
 * Touching the color/quantity field opens a dialog backed by ColorSpinnerAdapter over the
 * product's colors. On OK the dialog totals the chosen quantities and stores a summary on the
 * product. The remove button drops the row from both lists, updates the cart counter and badge,
 * and saves the whole global cart as JSON in shared preferences.
 */
package com.daltevia.saleordermanagement.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.daltevia.saleordermanagement.model.CartList;
import com.daltevia.saleordermanagement.model.ListColors;
import com.daltevia.saleordermanagement.model.ProductsList;
import com.daltevia.saleordermanagement.model.Productunits;
import com.daltevia.saleordermanagement.utilities.Utillities;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartListAdapter extends BaseAdapter{

    private Context context;
    private List<ProductsList> mcartlist;
    private Activity parentActivity;
    /**
     * Rebuilt on every getView call from the unit names of the row being bound, so afterwards it
     * holds the names of the last row drawn.
     */
    public String[] units;
    /**
     * Running total of the checked colors' quantities while OK is handled; it is set to 0 before
     * summing and again after a successful save.
     */
    public int tQuantity=0;
    public int tColor;
    public String selectedUnit;
    UnitSpinnerAdapter unitSpinnerAdapter;
    /**
     * Holds the most recently created dialog; the OK and Cancel handlers dismiss whatever this
     * field points to when they run.
     */
    AlertDialog alertDialog = null;

    public CartListAdapter(Context context, List<ProductsList> cartlist, Activity parentactivity) {

        this.context = context;
        this.mcartlist=cartlist;
        this.parentActivity = parentactivity;

    }

    @Override
    public int getCount() {
        return mcartlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mcartlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row may have shown another product, so every view and listener below is
        // rebound on each call.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.cartdetail_singleitem, parent, false);
        }

        final ProductsList productsList = (ProductsList) getItem(position);
        TextView colorSpinner = (TextView)convertView.findViewById(R.id.colorspinner);
        Spinner unitSpinner = (Spinner) convertView.findViewById(R.id.unitspinner);
        ImageView productImage = (ImageView) convertView.findViewById(R.id.product_img);
        final TextView remarksTxt = (TextView) convertView.findViewById(R.id.remark_txt);
        TextView headTxt = (TextView) convertView.findViewById(R.id.product_headtxt);
        Button removebtn = (Button)convertView.findViewById(R.id.order_btn);

        TextView codeText = (TextView)convertView.findViewById(R.id.product_codetxt);

        // Image URL is base domain + product image path + the product's image name; Picasso loads
        // it asynchronously into the row.
        String url = Global.DomainBaseURL + Global.PathProductMain+mcartlist.get(position).getImage();
        Picasso.with(context).load(url).into(productImage);

        headTxt.setText(mcartlist.get(position).getName());

        // Placeholder until the user has chosen colors; afterwards it shows the saved summary such
        // as "2 color/ 8".
        if (mcartlist.get(position).getColorQuantity() == null){
            colorSpinner.setText("Color/Qty");
        }else {
            colorSpinner.setText(mcartlist.get(position).getColorQuantity());
        }
        codeText.setText(mcartlist.get(position).getCode());

        // Spinner index x matches index x in getProductunits(); the selection loops and the
        // listener below depend on this one-to-one order.
        units = new String[mcartlist.get(position).getProductunits().size()];

        for (int x=0;x<mcartlist.get(position).getProductunits().size();x++){

            units[x] = mcartlist.get(position).getProductunits().get(x).getUnitDetail().getName();

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,R.layout.spinner_new,units);
        dataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        unitSpinner.setAdapter(dataAdapter);


// if called next time from saved mainItem its auto select choosed unit
        boolean userSelection = false;

        // A unit already flagged selected wins, and its remarks are shown; since the loop does not
        // break, the last flagged unit decides. Example: units [Box, Piece] with Piece selected
        // gives spinner index 1 and Piece's remarks.
        for ( int i=0;i<mcartlist.get(position).getProductunits().size();i++){

            if (mcartlist.get(position).getProductunits().get(i).getUnitDetail().isSelected()){
                unitSpinner.setSelection(i);
                remarksTxt.setText(mcartlist.get(position).getProductunits().get(i).getRemarks());
                userSelection = true;
            }
        }
        // Only when no unit is flagged selected does the unit marked checkdefault decide the
        // spinner position and remarks.
        if (!userSelection) {
            for (int j = 0; j < mcartlist.get(position).getProductunits().size(); j++) {
                if (mcartlist.get(position).getProductunits().get(j).isCheckdefault()) {
                    unitSpinner.setSelection(j);
                    remarksTxt.setText(mcartlist.get(position).getProductunits().get(j).getRemarks());
                }
            }
        }


        // Clears every unit's selected flag, then sets it on position i, so exactly one unit is
        // selected and the remarks text matches it.
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                for (int ii=0;ii<mcartlist.get(position).getProductunits().size();ii++){


                    if (mcartlist.get(position).getProductunits().get(ii).getUnitDetail().isSelected()){

                        mcartlist.get(position).getProductunits().get(ii).getUnitDetail().setSelected(false);
                    }
                }

                mcartlist.get(position).getProductunits().get(i).getUnitDetail().setSelected(true);

                remarksTxt.setText(mcartlist.get(position).getProductunits().get(i).getRemarks());


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        colorSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN opens the dialog, so one touch gesture opens one dialog; false
                // leaves the event unconsumed.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
                LayoutInflater inflater = LayoutInflater.from(parentActivity);

                View convertView = inflater.inflate(R.layout.colorspinner_list_layout, null);
                ListView listView = (ListView) convertView.findViewById(R.id.spinnerlist);

                Button okbtn = (Button) convertView.findViewById(R.id.ok_btn);
                Button cancel = (Button) convertView.findViewById(R.id.cancel_btn);

                // The constructor seeds ids and counter from colors already flagged selected, so
                // reopening the dialog keeps earlier choices counted.
                final ColorSpinnerAdapter colorAdapter = new ColorSpinnerAdapter(context, mcartlist.get(position).getListcolor());

                listView.setAdapter(colorAdapter);

                alertDialogBuilder.setCancelable(false);

                // The current unit name appears in red in the title, e.g. "Select Quantity (Box)".
                String u = unitSpinner.getItemAtPosition(unitSpinner.getSelectedItemPosition()).toString();
                alertDialogBuilder.setTitle(Html.fromHtml("Select Quantity <font color=\"#FF0000\">("+u+")</font>"));

                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String errorString="";

                        // counter is the number of checked colors kept by ColorSpinnerAdapter; 0
                        // means nothing was chosen and the dialog stays open.
                        int count = colorAdapter.counter;
                        if (count == 0 ){
                            Utillities.showToast(context,"Please Make a choice or press Cancel");
                        }else{

                            tQuantity = 0;
                            // Sums the quantity of each color index in ids; any with quantity 0 or
                            // less is named in errorString and the dialog stays open. Example: ids
                            // [0, 2] with quantities 3 and 5 gives tQuantity 8.
                            for (int j = 0; j < colorAdapter.ids.size(); j++) {

                                int q = mcartlist.get(position).getListcolor().get(colorAdapter.ids.get(j)).getQuantity();
                                if (q <= 0){
                                    errorString = errorString + mcartlist.get(position).getListcolor().get(colorAdapter.ids.get(j)).getName() + ", ";
                                }else{
                                    tQuantity = tQuantity + q;
                                    mcartlist.get(position).getListcolor().get(colorAdapter.ids.get(j)).setSelected(true);
                                    mcartlist.get(position).setTotalQuantity(tQuantity);
                                }

                            }
                            if (!errorString.isEmpty()){
                                errorString = "Please select valid quantities for these colors: "+errorString;
                                Utillities.showToast(context,errorString);
                            }else{
                                // After a valid save the adapter's tracking is reset and the
                                // summary is built as "<colors> color/ <total>", e.g. counter 2
                                // and total 8 give "2 color/ 8".
                                colorAdapter.ids.clear();
                                tColor = colorAdapter.counter;
                                mcartlist.get(position).setColorQuantity(String.valueOf(tColor)+" color/ "+ tQuantity);
                                colorSpinner.setText(mcartlist.get(position).getColorQuantity());
                                notifyDataSetChanged();
                                colorAdapter.setCounter(0);
                                tQuantity = 0;
                                alertDialog.dismiss();
                            }
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();

                    }
                });


                alertDialogBuilder.setView(convertView);

                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // Clearing these window flags lets the quantity fields inside the custom view take
                // focus and keyboard input.
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


                return false;
            }
        });

        // Row removal keeps Global.cartlist, Global.cartcounter, the cart badge text and the saved
        // JSON in step.
        removebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Global.cartlist.remove(position);
                mcartlist.remove(position);

                Global.cartcounter = Global.cartlist.size();

                // cartValue is a static TextView on the cart page that shows the number of items.
                CarttPageActivity.cartValue.setText("" + Global.cartcounter);

                Gson gson = new Gson();
                // The whole global list is wrapped in a CartList and stored under Global.CartJson,
                // so the saved cart matches what remains after removal.
                CartList cartList = new CartList();
                cartList.setCartlist(Global.cartlist);
                String product_json = gson.toJson(cartList);
                Utillities.addStringSharedPrefrences(context,Global.PREFS_FILE,Global.CartJson,product_json);
                notifyDataSetChanged();
            }
        });


        return convertView;
    }
}
