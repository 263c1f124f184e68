/*
 * Shows the products of one sub-category, which arrive as a serialized SubCategoryDataModel in the
 * launching intent, in a list with a capitalised heading taken from the "name" extra. While the
 * screen is built, an asynchronous Retrofit request fetches splash data; its reply hides the
 * loading layout and loads the action bar image through Picasso. The header buttons go back, go
 * home or open the cart. The cart counter is re-read from Global on every resume, and the logout
 * menu item clears the stored user id and restarts the app at the splash screen.
 */
package com.daltevia.saleordermanagement.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.adapters.ProductListAdapter;
import com.daltevia.saleordermanagement.interfaces.IAppPackage;
import com.daltevia.saleordermanagement.model.DataRequest;
import com.daltevia.saleordermanagement.model.SplashData;
import com.daltevia.saleordermanagement.model.SubCategoryDataModel;
import com.daltevia.saleordermanagement.utilities.ApiClient;
import com.daltevia.saleordermanagement.utilities.Utillities;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;

public class ProductDetailActivity extends AppCompatActivity {

    ListView listView;
    ProductListAdapter myProductAdapter;
    TextView nameHead,cartValue,menunameTxt;
    /**
     * Raw value of the "name" extra, kept as received before it is capitalised for display.
     */
    String nName;
    Button backButton,homeButton;
    ImageView cartImage;

    ImageView actionbarimage;
    IAppPackage iAppPackage;
    LinearLayout loadingProgressLayout;
    LinearLayout mainlayout;
    /**
     * Last body returned by the splash request, or null if the response had no body.
     */
    SplashData splashData;

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is read on each resume, so items added on the cart page show up on return;
        // cartValue is bound in onCreate, which always runs before the first onResume.
        cartValue.setText(String.valueOf(Global.cartcounter));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetail_layout);


        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loadingProgressLayout=(LinearLayout)findViewById(R.id.loadingProgress);
        mainlayout=(LinearLayout)findViewById(R.id.mainLinearlayout);

        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        backButton = (Button) findViewById(R.id.backbtn);
        homeButton = (Button) findViewById(R.id.homebtn);
        listView = (ListView)findViewById(R.id.productmenulist);
        nameHead=(TextView)findViewById(R.id.namhead_txt);
        cartValue=(TextView)findViewById(R.id.cartcounter);
        menunameTxt =(TextView)findViewById(R.id.detailPageHeading);
        cartImage=(ImageView)findViewById(R.id.cart_img);
        actionbarimage = (ImageView) findViewById(R.id.actionbarimage);

       // This has to come after iAppPackage and actionbarimage are set above. The request is
       // queued, and its callback runs only after onCreate has returned.
       SetActionBarImageWebService();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The intent is assumed to carry extras; with no extras, bundle is null and this line
        // throws.
        nName = bundle.getString("name");
        try {
            // Upper-cases only the first character, so "shoes" becomes "Shoes". An empty or null
            // name makes charAt throw, and the catch then shows the raw value.
            nameHead.setText(Character.toString(nName.charAt(0)).toUpperCase() + nName.substring(1));
        }catch (Exception e){
            nameHead.setText(nName);
        }
        menunameTxt.setText(Global.Parent_Name+" Detail");

        SubCategoryDataModel subCategoryData = (SubCategoryDataModel) bundle.getSerializable("bundle");
        // The activity itself is passed along with the list, so the adapter can start screens from
        // its rows.
        myProductAdapter = new ProductListAdapter(getApplicationContext(), subCategoryData.getProductsLists(),this);
        listView.setAdapter(myProductAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(ProductDetailActivity.this, MainActivity.class);
                // If MainActivity is already in the back stack, the activities above it are closed
                // instead of a second copy being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ProductDetailActivity.this, CarttPageActivity.class);
                startActivity(myIntent);
            }
        });


    }

    /**
     * Posts the domain credentials from string resources and uses the returned image name to fill
     * the action bar image view.
     */
    private void SetActionBarImageWebService()
    {
        DataRequest dataRequest=new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username),getApplicationContext().getResources().getString(R.string.domain_password));
        Call<SplashData> splashdatacall=iAppPackage.getsplashdata(dataRequest);
        splashdatacall.enqueue(new retrofit2.Callback<SplashData>() {
            @Override
            public void onResponse(Call<SplashData>call, Response<SplashData>response) {
                int status_code=response.code();
                Log.d("status_code",""+status_code);
                // body() is null for non-success codes or an empty reply. In that case no image is
                // loaded.
                splashData=response.body();
                // Called before the null check, so the main layout is revealed whether or not a
                // body arrived.
                HideLoading();

                if(splashData !=null)
                {
                    Log.i("ActionBarImage", "http://shop.example/" + Global.PathCompanyMain +splashData.getActionbarimage());
                    // The image path is the fixed host plus Global.PathCompanyMain plus the
                    // returned image name.
                    String  url = "http://shop.example/" + Global.PathCompanyMain +splashData.getActionbarimage();
                    Picasso.with(getApplicationContext())
                            .load(url)
                            .into(actionbarimage);
                    actionbarimage.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<SplashData>call, Throwable t) {
            }
        });
    }

    /**
     * ShowLoading and HideLoading swap the same two layouts, so only one of them is visible at a
     * time.
     */
    private void ShowLoading()
    {
        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    private void HideLoading()
    {
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Finishing and relaunching with the same intent rebuilds the screen from the original
        // extras whenever it comes back from the stopped state, for example after the cart page.
        // This also sends the image request again.
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_login)
        {
            // Logout stores 0 as the user id in preferences named after the app.
            Utillities.addIntSharedPrefrences(this, getString(R.string.app_name), Global.User_ID_Key, 0);
            Global.firstTrue = false;
            Intent intent = new Intent();
            intent.setClass(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            // Closes this activity and all activities below it in the same task. The splash screen
            // was started in a new task and is not kept in history.
            ActivityCompat.finishAffinity(ProductDetailActivity.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
