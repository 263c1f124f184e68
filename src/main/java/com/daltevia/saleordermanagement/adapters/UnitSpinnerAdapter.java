/*
 * Spinner adapter that shows a list of unit name strings, one text row per entry, with getCount
 * following the list's size.
 */
package com.daltevia.saleordermanagement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltevia.saleordermanagement.R;

import java.util.List;

public class UnitSpinnerAdapter extends BaseAdapter {
    Context context;
    List<String> munitdata;
    TextView unitName;

    public UnitSpinnerAdapter(Context context, List<String> munitdata) {
        this.context = context;
        this.munitdata = munitdata;
    }

    @Override
    public int getCount() {
        return munitdata.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.spinnersinglerow, null);
        unitName = (TextView) convertView.findViewById(R.id.cityTextView);
        unitName.setText(munitdata.get(position));



        return convertView;
    }
}
