/*
 * Serves as the launch and login screen. It restores a saved user id and cart from shared
 * preferences and opens MainActivity when a session exists; otherwise it loads company branding
 * from the server and lets the user log in, call the company, open the store listing or ask for a
 * password reset. Each server call goes through the Retrofit IAppPackage client with the app's
 * domain credentials in a DataRequest. Its callbacks switch between the main form, the loading
 * panel, the no-internet panel and retry dialogs. A successful login writes the user's details
 * into Global and shared preferences before moving on.
 */
package com.daltevia.saleordermanagement.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.interfaces.IAppPackage;
import com.daltevia.saleordermanagement.model.CartList;
import com.daltevia.saleordermanagement.model.DataRequest;
import com.daltevia.saleordermanagement.model.SplashData;
import com.daltevia.saleordermanagement.model.User;
import com.daltevia.saleordermanagement.utilities.ApiClient;
import com.daltevia.saleordermanagement.utilities.NetworkUtil;
import com.daltevia.saleordermanagement.utilities.Utillities;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Panel shown while a request is in flight; ShowLoading and HideLoading swap it with the main
     * form.
     */
    LinearLayout loadingProgressLayout;
    LinearLayout linearLayout;
    /**
     * Progress dialog for the forgot-password request. It is created in forgetPasswordAlert, so
     * CallForgetPasswordService can only run after that dialog has been built.
     */
    ProgressDialog forgetDialog;
    ImageView logoimage,callImg,btnLink;
    TextView timetext;
    EditText etNumber, etPasword;
    TextView forgetpastext;
    Button loginbuton;
    IAppPackage iAppPackage;
    TextView logotext;
    /**
     * Credentials read from the form when Login is tapped, kept in fields so a retry from the
     * no-internet panel resends the same values.
     */
    String userNumber;
    String userPasword;
    int userId;

    private LinearLayout noInternetConnectionLayout;
    private TextView retryTextView;
    private Button retryButton;
    private ScrollView signUpScrollView;
    /**
     * Last branding response. It stays null until CallWebService gets a body, and CallPhoneNumber
     * reads the company number from it.
     */
    SplashData splashData;
    User user;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Restores the saved identity into Global; the id read here decides below whether login
        // can be skipped.
        Global.user_id = Utillities.getIntSharedPrefernce(this, getString(R.string.app_name), Global.User_ID_Key);
        Global.user_name = Utillities.getStringSharedPrefernce(this, getString(R.string.app_name), Global.namekey);
        Global.user_number = Utillities.getStringSharedPrefernce(this, getString(R.string.app_name), Global.numberkey);
        Global.business_name = Utillities.getStringSharedPrefernce(this, getString(R.string.app_name), Global.businesskey);

        // A positive stored id counts as a logged-in session; zero or a negative id falls through
        // to the login form.
        if (Global.user_id>0) {
            //Reteriving User session, if user is already logged in
            String oldSession = Utillities.getStringSharedPrefernce(this, Global.PREFS_FILE, Global.CartJson);
            // The cart JSON lives in a separate preferences file from the user data; a null or
            // empty string leaves the in-memory cart untouched.
            if (oldSession != null && !oldSession.isEmpty()) {
                Gson gson = new Gson();
                try {
                    // Clearing before addAll replaces the cart instead of appending, and the
                    // counter is set from the result, e.g. three saved items give cartcounter 3. A
                    // parse failure is caught silently and skips the restore.
                    CartList session = gson.fromJson(oldSession, CartList.class);
                    Global.cartlist.clear();
                    Global.cartlist.addAll(session.getCartlist());
                    Global.cartcounter = Global.cartlist.size();
                } catch (Exception e) {
                }
            }
            //If user is already logged in, then it will skip the authentication
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            // finish() only marks the activity to close and does not end onCreate, so the views
            // below are still bound and the branding request still starts.
            finish();
        }
        noInternetConnectionLayout = (LinearLayout) findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loginbuton = (Button) findViewById(R.id.loginbtn);
        logoimage = (ImageView) findViewById(R.id.logoimg);
        callImg = (ImageView) findViewById(R.id.callimg);
        logotext = (TextView) findViewById(R.id.logotxt);
        timetext = (TextView) findViewById(R.id.txttime);
        forgetpastext = (TextView) findViewById(R.id.txtforgetpas);
        etNumber = (EditText) findViewById(R.id.edittxtnum);
        etPasword = (EditText) findViewById(R.id.edittxtpas);
        btnLink = (ImageView) findViewById(R.id.btnLink);
        btnLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the app's store listing through the market: URI scheme.
                intent.setData(Uri.parse("market://details?id=com.daltevia.saleordermanagement"));
                startActivity(intent);

            }
        });
        loadingProgressLayout = (LinearLayout) findViewById(R.id.loadingProgress);
        retryTextView = (TextView) findViewById(R.id.retry_text);
        retryButton = (Button) findViewById(R.id.retry_button);
        linearLayout = (LinearLayout) findViewById(R.id.splashmainlayout);
        // One Retrofit service shared by all three requests on this screen: branding, login and
        // password reset.
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CallTOPhone();

            }
        });
        // Branding is fetched only when a network is reported; otherwise the no-internet panel
        // offers a retry that repeats this call.
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            CallWebService();
        } else {
            noInternetConnectionMethod();
        }

        loginbuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                // The number is checked first, so when both fields are empty only the number field
                // shows the error.
                userNumber = etNumber.getText().toString();
                userPasword = etPasword.getText().toString();
                if (TextUtils.isEmpty(userNumber)) {
                    etNumber.setError(getString(R.string.error_field_required));
                }else if (TextUtils.isEmpty(userPasword)) {
                    etPasword.setError(getString(R.string.error_field_required));
                } else if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    Callloginservice();
                } else {
                    noInternetConnectionMethodservice();
                }
            }
        });

        forgetpastext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                forgetPasswordAlert();

            }
        });
    }

    /**
     * Asks for CALL_PHONE at runtime with request code 1, which onRequestPermissionsResult
     * matches; if the permission is already granted it dials at once.
     */
    private void CallTOPhone() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            CallPhoneNumber();
        }
    }
    private void CallPhoneNumber(){
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The number comes from the splash response, so dialing depends on CallWebService having
        // filled splashData.
        callIntent.setData(Uri.parse("tel:"+splashData.getNumber()));
        // ACTION_CALL can throw, for example a SecurityException when the permission is missing;
        // the exception is only logged.
        try
        {
            startActivity(callIntent);
        }
        catch(Exception e)
        {
            Log.d("call",e.getMessage());
        }
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array means the request was interrupted, and it is treated
                // the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhoneNumber();
                } else {
                    Utillities.showToast(this, "Permission denied to call a phone number");
                }
                break;
        }
    }

    private void CallWebService() {
        ShowLoading();
        // The splash request carries only the domain username and password from string resources.
        // The login and reset calls use longer constructors that also pass the user's number and
        // password, or the phone number.
        DataRequest dataRequest= new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username),getApplicationContext().getResources().getString(R.string.domain_password));
        Call<SplashData> splashdatacall = iAppPackage.getsplashdata(dataRequest);
        splashdatacall.enqueue(new Callback<SplashData>() {
            @Override
            public void onResponse(Call<SplashData> call, Response<SplashData> response) {
                int status_code = response.code();
                Log.d("status_code", "" + status_code);
                // Retrofit returns a null body for a non-2xx status, so an HTTP error lands in the
                // "Data will be added soon" dialog the same way an empty success does.
                splashData = response.body();

                HideLoading();
                if (splashData != null) {
                    // The logo URL joins the server root, the company path from Global and the
                    // image name from the response. The action bar image URL is only logged here.
                    String url = "http://sales-server.example/" + Global.PathCompanyMain + splashData.getImage();
                    Log.i("Logo", url);
                    Picasso.with(getApplicationContext()).load(url).into(logoimage);
                    Log.i("ActionBarImage", "http://sales-server.example/" + Global.PathCompanyMain + splashData.getActionbarimage());
                    logotext.setText(splashData.getName());
                    timetext.setText(splashData.getTiming());
                } else {
                    openDialogBoxForDataFailure("Data will be added soon!");
                }
            }

            @Override
            public void onFailure(Call<SplashData> call, Throwable t) {
                // Only the spinner is hidden here. An IOException means a transport failure and
                // shows the no-internet panel; any other throwable, such as a conversion error,
                // opens the maintenance dialog.
                loadingProgressLayout.setVisibility(View.GONE);
                if (t instanceof IOException) {
                    noInternetConnectionMethod();
                } else {
                    openDialogBoxForDataFailure("Our Server is under Maintaince");
                }
            }
        });
    }

    private void Callloginservice() {
    ShowLoading();
    // The four-argument DataRequest adds the typed number and password to the domain credentials.
    DataRequest dataRequest= new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username),getApplicationContext().getResources().getString(R.string.domain_password),userNumber,userPasword);
    Call<User> userdatacall = iAppPackage.getuserdata(dataRequest);
    userdatacall.enqueue(new Callback<User>() {
        @Override
        public void onResponse(Call<User> call, Response<User> response) {
            int status_code = response.code();
            Log.d("status_code", "" + status_code);

            // A null body, from a non-2xx status or an empty reply, only hides the spinner and
            // leaves the form up with no message.
            user = response.body();

            HideLoading();
            if (user != null) {
                userId = user.getId();
                Global.user_name = user.getName();
                Global.business_name = user.getBusinessname();
                Global.user_number = user.getPhone();

                // Name, business and phone are saved before the id check, so a rejected user still
                // overwrites these preference values.
                Utillities.addStringSharedPrefrences(SplashActivity.this, getString(R.string.app_name), Global.namekey, Global.user_name);
                Utillities.addStringSharedPrefrences(SplashActivity.this, getString(R.string.app_name), Global.businesskey, Global.business_name);
                Utillities.addStringSharedPrefrences(SplashActivity.this, getString(R.string.app_name), Global.numberkey, Global.user_number);

                // The server marks an unknown user with an id of zero or less. Only a positive id
                // is stored, and onCreate tests that value on the next launch to skip login.
                if (userId <= 0) {
                    Toast.makeText(SplashActivity.this, "You are not a register user", Toast.LENGTH_SHORT).show();

                } else {
                    Global.user_id = userId;
                    Utillities.addIntSharedPrefrences(SplashActivity.this, getString(R.string.app_name), Global.User_ID_Key,userId );

                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }

            }
        }

        @Override
        public void onFailure(Call<User> call, Throwable t) {
            loadingProgressLayout.setVisibility(View.GONE);
            if (t instanceof IOException) {
                // A transport failure shows the no-internet panel, whose retry resends the login
                // with the stored fields.
                noInternetConnectionMethodservice();
            } else {
                // Other failures open openDialogBoxForDataFailure, whose Retry reruns the splash
                // request rather than the login.
                openDialogBoxForDataFailure("Our Server is under Maintaince");
            }
        }
    });

}
    private void CallForgetPasswordService(String phoneNumber)
    {
        // Uses the progress dialog that forgetPasswordAlert built before this call.
        forgetDialog.show();
        DataRequest dataRequest= new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username),getApplicationContext().getResources().getString(R.string.domain_password),phoneNumber);
        Call<String> userdatacall = iAppPackage.forgetPasswordRequest(dataRequest);
        userdatacall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int status_code = response.code();
                Log.d("status_code", "" + status_code);
                if (forgetDialog.isShowing())
                    forgetDialog.dismiss();
                // The server's message is shown only on success; a failing HTTP status just closes
                // the progress dialog.
                if(response.isSuccessful()){
                    Utillities.showToast(SplashActivity.this,response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (forgetDialog.isShowing())
                    forgetDialog.dismiss();
                if (t instanceof IOException) {
                    Utillities.showToast(SplashActivity.this,"Internet connection not available!");
                } else {
                    // Non-transport failures show the throwable's own localized message.
                    Utillities.showToast(SplashActivity.this,t.getLocalizedMessage());
                }
            }
        });

    }


    /**
     * Hides both the form and the no-internet panel so that only the spinner shows.
     */
    private void ShowLoading(){
        linearLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
        noInternetConnectionLayout.setVisibility(View.GONE);

    }
    /**
     * Leaves the no-internet panel alone, since ShowLoading already hid it.
     */
    private void HideLoading(){
        loadingProgressLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the retry listener each time the panel is shown, so the button repeats the splash
     * request here and the login request in noInternetConnectionMethodservice. A tap while still
     * offline does nothing.
     */
    public void noInternetConnectionMethod() {
        linearLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        // The spannable text comes from Utillities, and LinkMovementMethod makes any links in it
        // respond to taps.
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    linearLayout.setVisibility(View.VISIBLE);
                    CallWebService();
                }
            }
        });

    }
    /**
     * Same panel as noInternetConnectionMethod, but its retry resends the login using userNumber
     * and userPasword.
     */
    public void noInternetConnectionMethodservice() {
        linearLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    linearLayout.setVisibility(View.VISIBLE);
                    Callloginservice();
                }
            }
        });

    }
    /**
     * The dialog cannot be cancelled, so the user must pick a button. Retry reruns the branding
     * request, or shows the offline panel when there is no network; Cancel closes the activity.
     */
    public void openDialogBoxForDataFailure(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Retry",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                            CallWebService();
                        } else {
                            noInternetConnectionMethod();
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds a fresh dialog and a fresh progress dialog each time it opens. The inflated layout
     * gets a null parent because the AlertDialog attaches it through setView.
     */
    public void forgetPasswordAlert() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(SplashActivity.this);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.forgetpaswordbox, null);
        TextView text = (TextView)dialogView.findViewById(R.id.dialogtxt);
        final EditText forgetPhoneNumber = (EditText)dialogView.findViewById(R.id.phoneNumber);
        text.setText("Please enter your already registered mobile number!");

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Forget Password");

        forgetDialog = new ProgressDialog(this);
        forgetDialog.setMessage("Your request is being forward...");
        forgetDialog.setCancelable(false);

        forgetPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Posting defers the keyboard request until the view has been laid out. The
                // listener fires both on gaining and on losing focus.
                forgetPhoneNumber.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(forgetPhoneNumber,InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        // Focus is requested before the dialog is shown, so the focus listener above runs during
        // setup.
        forgetPhoneNumber.requestFocus();

        alertDialogBuilder.setPositiveButton("Send Request",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String forgetNumber = forgetPhoneNumber.getText().toString();
                        // An empty number only sets the field error. With a network the dialog is
                        // dismissed before the request starts; offline, only a toast is shown.
                        if (TextUtils.isEmpty(forgetNumber)) {
                            forgetPhoneNumber.setError(getString(R.string.error_field_required));
                        }else if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                            dialog.dismiss();
                            CallForgetPasswordService(forgetNumber);
                        } else {
                            Utillities.showToast(SplashActivity.this,"Internet connection not available!");
                        }
                    }

                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel just closes the dialog; no request is sent and forgetDialog stays
                        // unused.
                        dialog.dismiss();
                    }

                });
        alertDialogBuilder.setView(dialogView);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
