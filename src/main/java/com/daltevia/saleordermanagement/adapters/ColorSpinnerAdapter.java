/*
 * Lists a product's colors as rows with a name, a quantity field and a checkbox, and writes every
 * edit straight into the ListColors objects it was given. It also keeps counter and ids, the
 * indices of checked colors, which the cart dialog reads when OK is pressed. The constructor seeds
 * both from colors already selected. Typing a positive number checks a row, unchecking resets its
 * selection and quantity to 0, and tapping the name toggles the checkbox, which goes through the
 * same listener.
 */
package com.daltevia.saleordermanagement.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.activities.ViewHolder;
import com.daltevia.saleordermanagement.model.ListColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorSpinnerAdapter extends BaseAdapter {
    Context context;
    int p;
    String quantityNumber;
    List<ListColors> listColorses;
    /**
     * pos and colorName record the index and name of the last row whose checkbox changed.
     */
    int pos;
    String colorName;
    /**
     * Starts at the number of preselected colors, goes up by one on each check and down by one on
     * each uncheck; setCounter lets the caller reset it.
     */
    public int counter = 0;
    /**
     * Row indices added on each check; an uncheck removes every copy of that index.
     */
    public ArrayList<Integer> ids = new ArrayList<>();


    public ColorSpinnerAdapter(Context context, List<ListColors> listColorses) {
        this.context = context;
        this.listColorses = listColorses;
        for (int k = 0; k < listColorses.size(); k++) {
            if (listColorses.get(k).isSelected()) {
                ids.add(k);
                counter++;
            }
        }
    }

    @Override
    public int getCount() {
        return listColorses.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        // The holder keeps the row's views and its current watcher, so a recycled row can drop the
        // listeners bound for its previous position.
        final ViewHolder boundHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.colorspinner_layout, null);
            boundHolder = new ViewHolder();
            boundHolder.name = (TextView)convertView.findViewById(R.id.color_nam);
            boundHolder.quantity = (EditText)convertView.findViewById(R.id.eT_qty);
            boundHolder.checkBox = (CheckBox)convertView.findViewById(R.id.spinner_checkbox);
            convertView.setTag(boundHolder);
        }else{
            boundHolder = (ViewHolder) convertView.getTag();
            // The old listeners are detached before setChecked and setText below; otherwise they
            // would fire for the previously bound index and change its counter, ids or quantity.
            boundHolder.checkBox.setOnCheckedChangeListener(null);
            boundHolder.quantity.removeTextChangedListener(boundHolder.watcher);
        }


        boundHolder.name.setText(listColorses.get(i).getName());
        if ( listColorses.get(i).isSelected() == true ){
            boundHolder.checkBox.setChecked(true);
        }else{
            boundHolder.checkBox.setChecked(false);
        }

        // A quantity of 0 or less is shown as an empty field.
        if (listColorses.get(i).getQuantity()>0){
            boundHolder.quantity.setText(listColorses.get(i).getQuantity()+ "");
        }else {
            boundHolder.quantity.setText("");
        }

        // Each change parses the whole field, stores it as the color's quantity and checks the box
        // only for a positive value. Empty or non-numeric text throws and is swallowed, leaving
        // the stored quantity as it was. Example: typing "12" stores 1 and then 12 and checks the
        // box on the first digit.
        boundHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                Log.i("quantity", boundHolder.quantity.getText().toString() );

                try {
                    listColorses.get(i).setQuantity(Integer.valueOf(boundHolder.quantity.getText().toString()));
                    if (Integer.valueOf(boundHolder.quantity.getText().toString()) > 0  && !boundHolder.quantity.getText().toString().equals("") ) {
                        boundHolder.checkBox.setChecked(true);
                    }else{
                        boundHolder.checkBox.setChecked(false);
                    }

                }catch (Exception e){

                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("quantity", String.valueOf(boundHolder.quantity.getText().length()) );

                try {
                    if (boundHolder.quantity.getText().length() == 0 ){
                        boundHolder.checkBox.setChecked(false);
                    }
                }catch (Exception e){

                }


            }
        };
        boundHolder.quantity.addTextChangedListener(boundHolder.watcher);




        // CompoundButton calls this only when the checked state really changes, so repeated
        // setChecked(true) from the watcher does not count twice. Both branches focus the quantity
        // field; the focus listener posts a request for the soft keyboard so it runs after the
        // focus change.
        boundHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    boundHolder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            boundHolder.quantity.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputMethodManager= (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.showSoftInput(boundHolder.quantity, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                        }
                    });

                    boundHolder.quantity.requestFocus();

                    pos = i;
                    ids.add(pos);
                    colorName = listColorses.get(i).getName();
                    counter++;
                    listColorses.get(i).setSelected(true);

                }else{
                    boundHolder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            boundHolder.quantity.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputMethodManager= (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.showSoftInput(boundHolder.quantity, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                        }
                    });

                    boundHolder.quantity.requestFocus();

                        pos=i;
                            // Arrays.asList(pos) boxes pos into a List<Integer>, so removeAll
                            // deletes by value; ids.remove(pos) would delete by position instead.
                            ids.removeAll(Arrays.asList(pos));
                        colorName = listColorses.get(i).getName();
                        counter--;
                    listColorses.get(i).setSelected(false);
                    listColorses.get(i).setQuantity(0);
                }

            }
        });

        // Tapping the name toggles the checkbox, which fires the listener above, so counter and
        // ids update exactly as with a direct tap.
        boundHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (boundHolder.checkBox.isChecked()){
                    boundHolder.checkBox.setChecked(false);

                    boundHolder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            boundHolder.quantity.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputMethodManager= (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.showSoftInput(boundHolder.quantity, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                        }
                    });

                    boundHolder.quantity.requestFocus();

                }else {
                    boundHolder.checkBox.setChecked(true);

                    boundHolder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            boundHolder.quantity.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputMethodManager= (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.showSoftInput(boundHolder.quantity, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                        }
                    });

                    boundHolder.quantity.requestFocus();
                }

            }
        });


        return convertView;
    }



    /**
     * The cart dialog calls this with 0 after a successful OK.
     */
    public void setCounter(int counter){
        this.counter = counter;
    }
}
