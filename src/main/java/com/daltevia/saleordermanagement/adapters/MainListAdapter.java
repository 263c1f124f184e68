/*
 * Shows a category list as rows of a brand name and image. Every getView call inflates a new row,
 * loads the image with Picasso from base domain + category path + image name, and hides the image
 * when the category has no image name. brandText and brangImage hold the views of the last row
 * drawn.
 */
package com.daltevia.saleordermanagement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.model.MainCategoryList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MainListAdapter extends BaseAdapter {

    private Context context;
    private List<MainCategoryList> mcategorylist;

    TextView brandText;
    ImageView brangImage;



    public MainListAdapter(Context context, List<MainCategoryList> categorylist) {

        this.context = context;
        this.mcategorylist = categorylist;

    }

    @Override
    public int getCount() {
        return mcategorylist.size();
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
    public View getView(int position, View mainconvertView, ViewGroup parent) {

            // A new row is inflated every time instead of reusing mainconvertView, so a GONE image
            // never carries over to a row that has one.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.main_menu_single_item, null);

            brandText = (TextView) convertView.findViewById(R.id.brandtxtmain);
            brangImage = (ImageView) convertView.findViewById(R.id.brandimagemain);

            // Null or empty image names skip loading; e.g. "" hides the ImageView while
            // "shoes.png" loads from the category path.
            if (mcategorylist.get(position).getImage()!= null && !mcategorylist.get(position).getImage().isEmpty()) {
                String url = Global.DomainBaseURL + Global.PathCategoryMain+mcategorylist.get(position).getImage();
                Picasso.with(context).load(url).into(brangImage);

            }else brangImage.setVisibility(View.GONE);
            brandText.setText(mcategorylist.get(position).getName());


        return convertView;
    }
}
