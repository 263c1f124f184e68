/*
 * Shows the top-level categories fetched from the server and sends a tapped category to either a
 * subcategory screen or a product screen, depending on whether the reply carries products. On
 * creation it asks once per session about a non-empty cart, binds the views and, if online, starts
 * two asynchronous calls: one fills the list, the other loads the header logo. A tap stores the
 * chosen category in Global, then fetches its children. An offline state or a failed reply swaps
 * the content for a retry panel whose button repeats the request that failed. The options menu
 * logs out by clearing the stored user id and restarting at the splash screen.
 */
package com.daltevia.saleordermanagement.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.daltevia.saleordermanagement.model.MainCategoryData;
import com.daltevia.saleordermanagement.model.SplashData;
import com.daltevia.saleordermanagement.model.SubCategoryDataModel;
import com.daltevia.saleordermanagement.utilities.ApiClient;
import com.daltevia.saleordermanagement.utilities.NetworkUtil;
import com.daltevia.saleordermanagement.utilities.Utillities;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity to show Main menu
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Created only once category data arrives, so the list is empty until then.
     */
    MainListAdapter adapter;
    ListView listView;
    LinearLayout loadingProgressLayout;
    LinearLayout mainlayout;
    /**
     * Both clients are built the same way; iAppPackage serves the main list and logo calls, iApp
     * serves the subcategory call.
     */
    IAppPackage iAppPackage;
    IAppPackage iApp;
    /**
     * Latest response bodies; mainCategoryData is non-null whenever the list has items, because
     * the adapter is set only after a non-null reply.
     */
    SubCategoryDataModel subCategoryData;
    MainCategoryData mainCategoryData;
    String mainCategoryName;
    SplashData splashData;
    Button homeButton, backButton;
    ImageView cartImage, actionbarimage;
    /**
     * mID and name are set on each tap and read by CallSubCategoryService, so a retry repeats the
     * last tapped category.
     */
    int mID, pos;
    String name;
    TextView username, businessname, number;
    private TextView cartValue, retryTextView;
    AlertDialog cartDialog;
    private LinearLayout noInternetConnectionLayout;
    private Button retryButton;

    @Override
    protected void onResume() {
        super.onResume();
        // Global.cartcounter is static and can change while another activity is in front, so the
        // badge is reread on every resume.
        cartValue.setText(String.valueOf(Global.cartcounter));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The flag is set before the count is checked, so even with an empty cart no prompt
        // appears again until logout resets it.
        if (!Global.firstTrue) {
            Global.firstTrue = true;
            if (Global.cartcounter > 0) {
                openDialogBoxForOldCart("You have already some pending orders in cart!");
            }
        }
        listView = (ListView) findViewById(R.id.mainmenulist);
        loadingProgressLayout = (LinearLayout) findViewById(R.id.loadingProgress);
        mainlayout = (LinearLayout) findViewById(R.id.mainLinearlayout);
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);
        backButton = (Button) findViewById(R.id.backbtn);
        homeButton = (Button) findViewById(R.id.homebtn);
        homeButton.setVisibility(View.GONE);
        noInternetConnectionLayout = (LinearLayout) findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = (TextView) findViewById(R.id.retry_text);
        retryButton = (Button) findViewById(R.id.retry_button);
        cartValue = (TextView) findViewById(R.id.cartcounter);
        cartImage = (ImageView) findViewById(R.id.cart_img);
        actionbarimage = (ImageView) findViewById(R.id.actionbarimage);
        username = (TextView) findViewById(R.id.usernam);
        businessname = (TextView) findViewById(R.id.businessnam);
        username.setText(Global.user_name + " " + Global.user_number);
        businessname.setText(Global.business_name);
        iApp = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);
        // If the device is offline at creation, neither request starts; the retry panel's button
        // later starts both.
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            CallWebService();
            SetActionBarImageWebService();
        } else {
            noInternetConnectionMethodservice();
        }

        cartImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(MainActivity.this, CarttPageActivity.class);
                startActivity(myIntent);
            }
        });

        //backButton click handle
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //menu list click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The position indexes straight into the same list the adapter was built from, so
                // rows and entries stay aligned.
                mID = mainCategoryData.getMainCategoryList().get(position).getId();

                mainCategoryName = mainCategoryData.getMainCategoryList().get(position).getName().trim();
                // Stored globally so later screens can read the top category chosen here.
                Global.Parent_id = mID;
                Global.Parent_Name = mainCategoryName;

                name = mainCategoryData.getMainCategoryList().get(position).getName().trim();
                pos = position;
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    CallSubCategoryService();
                } else {
                    noInternetConnectionMethod();
                }


            }
        });


    }

    /**
     * Builds a non-cancelable prompt with three choices: open the cart, discard it, or close the
     * prompt. Discard zeroes the counter, empties the list, overwrites the saved cart JSON with an
     * empty string and updates the badge. The dialog is kept in cartDialog so Cancel can dismiss
     * it.
     */
    public void openDialogBoxForOldCart(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Go to Cart", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(MainActivity.this, CarttPageActivity.class);
                startActivity(myIntent);
            }
        });

        alertDialogBuilder.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Global.cartcounter = 0;
                Global.cartlist.clear();
                Utillities.addStringSharedPrefrences(MainActivity.this, Global.PREFS_FILE, Global.CartJson, "");
                cartValue.setText("" + Global.cartcounter);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cartDialog is assigned below before the dialog is shown, so it is set by the
                // time any button can be pressed.
                cartDialog.dismiss();
            }
        });

        cartDialog = alertDialogBuilder.create();
        cartDialog.show();

    }

    /**
     * Sends the resource credentials plus the tapped id. A non-null reply whose product list is
     * null means there are deeper categories, so it opens SubcategoryActivity; otherwise it opens
     * ProductDetailActivity. Both screens receive the whole model under "bundle", the category
     * name and a path that starts a breadcrumb, for example "Drinks, " after tapping Drinks. A
     * transport failure shows the retry panel for this call.
     */
    private void CallSubCategoryService() {
        ShowLoading();
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username), getApplicationContext().getResources().getString(R.string.domain_password), mID);
        Call<SubCategoryDataModel> subdatacall = iApp.getsubcategorydata(dataRequest);
        subdatacall.enqueue(new Callback<SubCategoryDataModel>() {
            @Override
            public void onResponse(Call<SubCategoryDataModel> call, Response<SubCategoryDataModel> response) {
                // The status code is only logged; for a non-2xx reply Retrofit gives a null body,
                // so nothing opens and the menu stays.
                int status_code = response.code();
                Log.d("status_code", "" + status_code);
                subCategoryData = response.body();
                // The loading layout is hidden before branching, so the menu is restored even when
                // the body is null.
                HideLoading();
                if (subCategoryData != null) {
                    if (subCategoryData.getProductsLists() == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", subCategoryData);
                        Intent myIntent = new Intent(MainActivity.this, SubcategoryActivity.class);
                        myIntent.putExtras(bundle);
                        myIntent.putExtra("name", name);
                        myIntent.putExtra("path", name + ", ");
                        startActivity(myIntent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", subCategoryData);
                        Intent myIntent = new Intent(MainActivity.this, ProductDetailActivity.class);
                        myIntent.putExtras(bundle);
                        myIntent.putExtra("name", name);
                        myIntent.putExtra("path", name + ", ");
                        startActivity(myIntent);
                    }
                }
            }

            @Override
            public void onFailure(Call<SubCategoryDataModel> call, Throwable t) {
                noInternetConnectionMethod();
            }
        });
    }

    /**
     * Fetches the top-level categories with the resource credentials and binds them to the list; a
     * transport failure shows the retry panel that repeats both startup calls.
     */
    private void CallWebService() {
        ShowLoading();
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username), getApplicationContext().getResources().getString(R.string.domain_password));
        Call<MainCategoryData> maindatacall = iAppPackage.getmaincategorydata(dataRequest);
        maindatacall.enqueue(new Callback<MainCategoryData>() {
            @Override
            public void onResponse(Call<MainCategoryData> call, Response<MainCategoryData> response) {
                int status_code = response.code();
                Log.d("status_code", "" + status_code);
                mainCategoryData = response.body();
                HideLoading();
                if (mainCategoryData != null) {
                    adapter = new MainListAdapter(getApplicationContext(), mainCategoryData.getMainCategoryList());
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<MainCategoryData> call, Throwable t) {
                noInternetConnectionMethodservice();
            }
        });
    }


    /**
     * Runs at the same time as CallWebService without showing the loading layout itself. Its reply
     * also hides the spinner, so whichever reply comes first reveals the menu. A null body shows
     * the retry panel; a transport failure changes nothing.
     */
    private void SetActionBarImageWebService() {
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username), getApplicationContext().getResources().getString(R.string.domain_password));
        Call<SplashData> splashdatacall = iAppPackage.getsplashdata(dataRequest);
        splashdatacall.enqueue(new Callback<SplashData>() {
            @Override
            public void onResponse(Call<SplashData> call, Response<SplashData> response) {
                int status_code = response.code();
                Log.d("status_code", "" + status_code);
                splashData = response.body();
                HideLoading();
                if (splashData != null) {
                    Log.i("ActionBarImage", Global.DomainBaseURL + Global.PathCompanyMain + splashData.getActionbarimage());
                    // With a reply image name of logo.png, the URL is DomainBaseURL +
                    // "/images/CompanyImages/Main/" + "logo.png".
                    String url = Global.DomainBaseURL + Global.PathCompanyMain + splashData.getActionbarimage();
                    Picasso.with(getApplicationContext()).load(url).into(actionbarimage);
                    actionbarimage.setVisibility(View.VISIBLE);
                } else {
                    noInternetConnectionMethodservice();
                }
            }

            @Override
            public void onFailure(Call<SplashData> call, Throwable t) {

            }
        });
    }


    /**
     * Hides the retry panel too, so starting a retry request clears the error view.
     */
    private void ShowLoading() {
        mainlayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the retry panel's visibility untouched.
     */
    private void HideLoading() {
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call replaces the button's listener, so only the subcategory retry is active. If the
     * device is still offline when pressed, nothing happens and the panel stays.
     */
    public void noInternetConnectionMethod() {
        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    mainlayout.setVisibility(View.VISIBLE);
                    CallSubCategoryService();
                }
            }
        });

    }

    /**
     * Same panel as noInternetConnectionMethod, but the retry repeats both startup requests
     * instead of the subcategory call.
     */
    public void noInternetConnectionMethodservice() {
        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    mainlayout.setVisibility(View.VISIBLE);
                    CallWebService();
                    SetActionBarImageWebService();
                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Writes 0 for the user id into the preferences file named after app_name, which differs
        // from Global.PREFS_FILE. It resets firstTrue so the cart prompt can show again, then
        // opens the splash screen in a new task and closes every activity in this task.
        if (item.getItemId() == R.id.action_login) {
            Utillities.addIntSharedPrefrences(this, getString(R.string.app_name), Global.User_ID_Key, 0);
            Global.firstTrue = false;
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            ActivityCompat.finishAffinity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
