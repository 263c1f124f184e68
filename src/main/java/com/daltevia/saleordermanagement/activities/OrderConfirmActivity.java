/*
 * Confirms a placed order by showing the order number passed in the "id" extra, the user's name,
 * number and business from Global, and a header logo fetched from the server. The confirm button
 * and Back both start a fresh MainActivity and close this screen, so the user never returns to the
 * screens that led here. Because Global.firstTrue is already set by then, the new main screen
 * shows no pending-cart prompt. The options menu logs out exactly as the main screen does.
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
import android.widget.TextView;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.interfaces.IAppPackage;
import com.daltevia.saleordermanagement.model.DataRequest;
import com.daltevia.saleordermanagement.model.SplashData;
import com.daltevia.saleordermanagement.utilities.ApiClient;
import com.daltevia.saleordermanagement.utilities.Utillities;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity to show confirm order
 */
public class OrderConfirmActivity extends AppCompatActivity {

    TextView textView, username, businessname, number;

    Button gotoMain;

    IAppPackage iAppPackage, iApp;

    SplashData splashData;

    ImageView actionbarimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderconfirm);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        textView = (TextView) findViewById(R.id.cnfrmtxt);
        gotoMain = (Button) findViewById(R.id.cnfrmordr);
        username = (TextView) findViewById(R.id.usernam);
        number = (TextView) findViewById(R.id.usernumber);
        businessname = (TextView) findViewById(R.id.businessnam);
        actionbarimage = (ImageView) findViewById(R.id.actionbarimage);
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);
        Intent intent = getIntent();
        // getExtras() must not be null; if "id" is absent, Bundle.getInt returns 0. For id 1042
        // the text reads "Order Number : 1042".
        int id = intent.getExtras().getInt("id");
        textView.setText("Order Number : " + id);
        username.setText(Global.user_name);
        number.setText(Global.user_number);
        businessname.setText(Global.business_name);

        // Started unconditionally with no connectivity check and no loading or retry view.
        SetActionBarImageWebService();

        gotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a new main screen instance instead of going back, then finishes this one.
                Intent myIntent = new Intent(OrderConfirmActivity.this, MainActivity.class);
                startActivity(myIntent);
                finish();
            }
        });
    }

    /**
     * Uses the same request as the main screen's logo call, but a null body or a failure simply
     * leaves the image as it is.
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
                if (splashData != null) {
                    Log.i("ActionBarImage", Global.DomainBaseURL + Global.PathCompanyMain + splashData.getActionbarimage());
                    String url = Global.DomainBaseURL + Global.PathCompanyMain + splashData.getActionbarimage();
                    Picasso.with(getApplicationContext()).load(url).into(actionbarimage);
                    actionbarimage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SplashData> call, Throwable t) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; the main screen is then started explicitly,
        // so Back leads to the menu rather than the previous screen.
        super.onBackPressed();
        Intent myIntent = new Intent(this, MainActivity.class);
        startActivity(myIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_login) {
            // Clears the stored user id and resets firstTrue, then restarts at the splash screen
            // in a new task and closes this task's activities.
            Utillities.addIntSharedPrefrences(this, getString(R.string.app_name), Global.User_ID_Key, 0);
            Global.firstTrue = false;
            Intent intent = new Intent();
            intent.setClass(OrderConfirmActivity.this, SplashActivity.class);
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
