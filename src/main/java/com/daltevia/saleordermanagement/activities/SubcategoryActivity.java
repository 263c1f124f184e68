/*
 * Shows one level of the category tree and moves the user one level deeper on each tap. The
 * launching intent supplies a SubCategoryDataModel under "bundle", whose child categories fill the
 * list through MainListAdapter. A row tap stores that child's id and name in fields, then
 * CallSubCategoryService sends them to the sales service through IAppPackage.getsubcategorydata.
 * When the answer arrives, the callback opens either another SubcategoryActivity or
 * ProductDetailActivity, handing on the fetched model, the tapped name and a longer path. The
 * toolbar's cart counter is read from the static Global.cartcounter, and the back, home and cart
 * controls only finish or start activities.
 */
package com.daltevia.saleordermanagement.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.adapters.MainListAdapter;
import com.daltevia.saleordermanagement.interfaces.IAppPackage;
import com.daltevia.saleordermanagement.model.DataRequest;
import com.daltevia.saleordermanagement.model.SubCategoryDataModel;
import com.daltevia.saleordermanagement.utilities.ApiClient;
import com.daltevia.saleordermanagement.utilities.Utillities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity to show the child categories of a category
 */
public class SubcategoryActivity extends AppCompatActivity {

    ListView listView;
    LinearLayout loadingProgressLayout;
    LinearLayout mainlayout;
    IAppPackage iAppPackage;
    SubCategoryDataModel categoryData;
    Button homeButton, backButton;
    ImageView cartImage;
    TextView nameHead, cartValue, menunameTxt;
    /**
     * Id and trimmed name of the last tapped child, set by the click listener; the callback reads
     * name when the answer arrives, not when the tap happened.
     */
    int mID;
    /**
     * Breadcrumb from the "path" extra; each level forwards path + name + ", ", so "Cables, "
     * followed by a tap on "Data Cables" becomes "Cables, Data Cables, ".
     */
    String name, path;

    @Override
    protected void onResume() {
        // Reread on every return because other screens change Global.cartcounter while this one is
        // stopped; after one order the counter shows 1.
        super.onResume();
        cartValue.setText(String.valueOf(Global.cartcounter));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetail_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.productmenulist);
        loadingProgressLayout = (LinearLayout) findViewById(R.id.loadingProgress);
        mainlayout = (LinearLayout) findViewById(R.id.mainLinearlayout);
        backButton = (Button) findViewById(R.id.backbtn);
        homeButton = (Button) findViewById(R.id.homebtn);
        nameHead = (TextView) findViewById(R.id.namhead_txt);
        cartValue = (TextView) findViewById(R.id.cartcounter);
        menunameTxt = (TextView) findViewById(R.id.detailPageHeading);
        cartImage = (ImageView) findViewById(R.id.cart_img);
        // One Retrofit service per activity, using the base URL ApiClient chooses.
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        Bundle bundle = getIntent().getExtras();
        // The extras must hold this model; its child list both backs the adapter and is indexed by
        // position in the click listener, so the two stay aligned.
        categoryData = (SubCategoryDataModel) bundle.getSerializable("bundle");
        path = bundle.getString("path");
        nameHead.setText(bundle.getString("name"));
        // The heading comes from the static Global.Parent_Name rather than from the intent.
        menunameTxt.setText(Global.Parent_Name);
        listView.setAdapter(new MainListAdapter(getApplicationContext(), categoryData.getSubCategoryList()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mID = categoryData.getSubCategoryList().get(position).getId();
                name = categoryData.getSubCategoryList().get(position).getName().trim();
                // mID and name must be set before this call, because the request body and the
                // callback both read them.
                CallSubCategoryService();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SubcategoryActivity.this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it, this one included, are closed.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubcategoryActivity.this, CarttPageActivity.class));
            }
        });
    }

    private void CallSubCategoryService() {
        // Content is hidden while the request runs; both callbacks show it again.
        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
        // The request carries the login pair from string resources plus the tapped child's id.
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username), getApplicationContext().getResources().getString(R.string.domain_password), mID);
        Call<SubCategoryDataModel> subdatacall = iAppPackage.getsubcategorydata(dataRequest);
        subdatacall.enqueue(new Callback<SubCategoryDataModel>() {
            @Override
            public void onResponse(Call<SubCategoryDataModel> call, Response<SubCategoryDataModel> response) {
                Log.d("status_code", "" + response.code());
                // Retrofit gives a null body for a non-2xx status, so in that case only the views
                // are restored and nothing opens.
                SubCategoryDataModel subCategoryData = response.body();
                loadingProgressLayout.setVisibility(View.GONE);
                mainlayout.setVisibility(View.VISIBLE);
                if (subCategoryData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", subCategoryData);
                    // A null product list means the child has children of its own and opens
                    // another level; otherwise the product page opens, so Cables leads to
                    // subcategories and Data Cables leads to products.
                    Intent myIntent = new Intent(SubcategoryActivity.this, subCategoryData.getProductsLists() == null ? SubcategoryActivity.class : ProductDetailActivity.class);
                    myIntent.putExtras(bundle);
                    myIntent.putExtra("name", name);
                    myIntent.putExtra("path", path + name + ", ");
                    startActivity(myIntent);
                }
            }

            @Override
            public void onFailure(Call<SubCategoryDataModel> call, Throwable t) {
                loadingProgressLayout.setVisibility(View.GONE);
                mainlayout.setVisibility(View.VISIBLE);
                // The failure's localized message is shown as a short toast.
                Utillities.showToast(SubcategoryActivity.this, t.getLocalizedMessage());
            }
        });
    }
}
