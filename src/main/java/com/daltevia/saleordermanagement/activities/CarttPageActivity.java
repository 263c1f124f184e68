/*
 * Shows the saved shopping cart, lets the user review it as an HTML table, and submits it as an
 * order. onCreate rebuilds the cart from JSON kept in shared preferences into cartListProducts,
 * which the list adapter, the report builder ViewProductsReports and the order builder DataArrange
 * all read. Checkout opens a remarks dialog whose SEND button stores the text in user_remarks and
 * calls DataArrange, which maps the cart into an OrderReceive and passes it to CallWebService. A
 * successful save clears the global cart state and the stored JSON before moving to the
 * confirmation screen. A separate request started in onCreate fetches the image shown in the
 * toolbar.
 */
package com.daltevia.saleordermanagement.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.adapters.CartListAdapter;
import com.daltevia.saleordermanagement.interfaces.IAppPackage;
import com.daltevia.saleordermanagement.model.CartList;
import com.daltevia.saleordermanagement.model.DataRequest;
import com.daltevia.saleordermanagement.model.ListColors;
import com.daltevia.saleordermanagement.model.OrderProducts;
import com.daltevia.saleordermanagement.model.OrderReceive;
import com.daltevia.saleordermanagement.model.OrderSaveResponse;
import com.daltevia.saleordermanagement.model.ProductsList;
import com.daltevia.saleordermanagement.model.Productunits;
import com.daltevia.saleordermanagement.model.Quantity;
import com.daltevia.saleordermanagement.model.SplashData;
import com.daltevia.saleordermanagement.utilities.ApiClient;
import com.daltevia.saleordermanagement.utilities.Utillities;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cart screen that relies on Global.cartcounter and the JSON saved under Global.CartJson agreeing
 * with each other, since the counter decides whether the JSON is read at all.
 */
public class CarttPageActivity extends AppCompatActivity {
    IAppPackage iAppPackage;
    ListView listView;
    TextView noOrder;
    TextView orderSuccessfull;
    Button backButton;
    Button shopingbtn;
    Button checkoutbtn;
    Button homeButton;
    LinearLayout loadingProgressLayout ,mainLayout;
    /**
     * Filled only in the non-empty branch of onCreate, so it stays null when the counter is zero.
     */
    CartList cartListProducts;
    CartListAdapter cartListAdapter;
    /**
     * Static so the count label can be reached without an instance; it is set again on each
     * onResume and set to "0" after a successful order.
     */
    public static TextView cartValue;
    Button continueShop;
    Button checkout;
    Button viewOrder;
    EditText remarks_field;
    /**
     * Remarks sent with the order; the SEND button assigns it just before DataArrange reads it.
     */
    String user_remarks;
    ImageView actionbarimage;
    SplashData splashData;
    /**
     * Holds the remarks dialog; each checkout tap builds a new dialog and replaces this reference.
     */
    AlertDialog alertDialog = null;
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge whenever the screen returns to the foreground, so changes made
        // elsewhere to Global.cartcounter show up here.
        cartValue.setText(String.valueOf(Global.cartcounter));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_detail_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        noOrder=(TextView)findViewById(R.id.no_order);
        orderSuccessfull = (TextView)findViewById(R.id.orderSuccessfull);
        backButton=(Button)findViewById(R.id.backbtn);
        homeButton=(Button)findViewById(R.id.homebtn);
        shopingbtn=(Button)findViewById(R.id.continue_shop);
        checkoutbtn=(Button)findViewById(R.id.checkout);
        cartValue = (TextView)findViewById(R.id.cartcounter);
        loadingProgressLayout = (LinearLayout)findViewById(R.id.loadingProgress);
        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);

        // Retrofit service used by both the order save and the toolbar image request.
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        backButton=(Button)findViewById(R.id.backbtn);
        listView = (ListView)findViewById(R.id.cartmenulist);
        continueShop = (Button)findViewById(R.id.continue_shop);
        checkout = (Button)findViewById(R.id.checkout);
        viewOrder = (Button)findViewById(R.id.viewOrder);

        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);
        actionbarimage=(ImageView)findViewById(R.id.actionbarimage);
        continueShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar image request starts here and completes asynchronously, independent of the
        // cart content below.
        SetActionBarImageWebService();
        // A zero counter is treated as an empty cart: only the empty message stays visible and the
        // JSON is never parsed. Hiding viewOrder keeps its handler, which reads cartListProducts,
        // from running while that field is null.
        if (Global.cartcounter==0)
        {
            noOrder.setVisibility(View.VISIBLE);
            shopingbtn.setVisibility(View.GONE);
            checkoutbtn.setVisibility(View.GONE);
            viewOrder.setVisibility(View.GONE);
        }
        else
        {
            Gson gson = new Gson();
            // Reads back the JSON saved by the add-to-cart flow; the adapter also receives this
            // activity as its third argument.
            String json = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.CartJson);
            cartListProducts = gson.fromJson(json, CartList.class);
            cartListAdapter = new CartListAdapter(getApplicationContext(),cartListProducts.getCartlist(),this);
            listView.setAdapter(cartListAdapter);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CarttPageActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the back stack, every activity
                // above it, this one included, is finished and MainActivity comes to the front.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        checkoutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard uses the global counter rather than the list size; a non-positive
                // counter only shows a toast and no dialog.
                if (Global.cartcounter<=0)
                {
                    Utillities.showToast(CarttPageActivity.this,"You have no items in your cart!");
                }
                else
                {
                    LayoutInflater inflaterremarks;
                    AlertDialog.Builder alertDialogBuilderRemarks;
                    alertDialogBuilderRemarks = new AlertDialog.Builder(CarttPageActivity.this);
                    inflaterremarks = LayoutInflater.from(CarttPageActivity.this);
                    View dialogView = inflaterremarks.inflate(R.layout.remarks_dialog_layout, null);
                    remarks_field = (EditText) dialogView.findViewById(R.id.remark_ET_dialog);
                    // Not cancelable, so a back press or an outside touch does not dismiss it;
                    // only SEND or Cancel closes it.
                    alertDialogBuilderRemarks.setCancelable(false);
                    alertDialogBuilderRemarks.setTitle("Your order is Ready.");
                    alertDialogBuilderRemarks.setPositiveButton("SEND", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Empty text is replaced by "No Remarks Entered", so the order always
                            // carries a remarks value.
                            user_remarks = remarks_field.getText().toString();
                            if (user_remarks == null || user_remarks.isEmpty()) {
                                user_remarks = "No Remarks Entered";
                            }
                            // DataArrange reads user_remarks, so the assignment above must come
                            // first.
                            DataArrange();

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilderRemarks.setView(dialogView);

                    alertDialog = alertDialogBuilderRemarks.create();

                    alertDialog.show();
                    // Clearing these window flags after show lets the dialog window take focus and
                    // accept input-method input, so the keyboard can appear for the remarks field.
                    alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    // show the soft keyboard for the remarks field
                    remarks_field.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the field's message queue so it runs after the dialog has
                            // been laid out; SHOW_IMPLICIT lets the system decline to show the
                            // keyboard.
                            InputMethodManager imm = (InputMethodManager) CarttPageActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(remarks_field, InputMethodManager.SHOW_IMPLICIT);
                            remarks_field.requestFocus();
                        }
                    });


                }

            }
        });


        viewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the loaded cart; this button is hidden when the counter is zero, so the
                // field is set whenever the handler can run.
                if (cartListProducts.getCartlist().size()>0){
                    ViewProductsReports();
                }
                else {
                    Utillities.makeToast(CarttPageActivity.this,"You don't have any products to view!");
                }
            }
        });
    }
    /**
     * Builds one HTML table from the cart and shows it in a WebView inside a dialog. Items are
     * grouped by parent id: 18 under a Cables heading, 19 under Pipes, 129 under Ducts, and items
     * with any other parent id don't appear. Each section has its own string, so the output order
     * is always Cables, Pipes, Ducts, whatever the order of items in the cart.
     */
    private void ViewProductsReports(){
        String htmlOpening = "";
        String htmlBody = "";
        String htmlCables ="";
        String htmlPipes = "";
        String htmlDucts = "";
        String htmlClosing ;
        int rowSpan = 0;
        htmlOpening = "    <table border=\"1\" style=\"width: 100%; text-align: center;\" cellspacing=\"0px\">\n" +
                "        <tr style=\"background-color:#CCC;\">\n" +
                "            <th style=\"width: 40%;\">Item Name</th>\n" +
                "            <th style=\"width: 20%;\">Qty</th>\n" +
                "            <th style=\"width: 20%;\">Color</th>\n" +
                "            <th style=\"width: 20%;\">Total</th>\n" +
                "        </tr>";
        for (int l=0;l<cartListProducts.getCartlist().size();l++){
            if (cartListProducts.getCartlist().get(l).getParentId()==18){
                // The heading row is added only while the section string is still empty, which
                // means once, before the first item of that section.
                if(htmlCables.isEmpty()){
                    htmlCables += "<tr>\n" +
                            "            <td colspan=\"4\" style=\"background-color:#CCC; text-align: left; border: 1px solid #000; padding-left: 10px; font-weight:bold;\">Cables</td>\n" +
                            "        </tr>";
                }
                // Unit label is the escaped name of the first selected unit; if none is selected
                // it stays empty and quantities appear without a unit.
                String unitName = "";
                for(int v=0;v<cartListProducts.getCartlist().get(l).getProductunits().size();v++){
                    if (cartListProducts.getCartlist().get(l).getProductunits().get(v).getUnitDetail().isSelected()){
                        unitName = escapeHtml(cartListProducts.getCartlist().get(l).getProductunits().get(v).getUnitDetail().getName());
                        break;
                    }
                }
                // Each item row has four cells: the code in small grey text above the SMS name,
                // one quantity line per selected color, the selected color names, and the total
                // quantity.
                htmlCables+=" <tr>\n" +
                        "            <td><font style=\"color: #CCC; font-size: 10px;\">"+escapeHtml(cartListProducts.getCartlist().get(l).getCode())+"</font><br>"+escapeHtml(cartListProducts.getCartlist().get(l).getSmsName())+"</td>\n" +
                        "            <td>";
                // Worked example: selected colors Red with quantity 5 and Blue with 3, unit "m",
                // total 8 give Qty "5 m<br/>3 m<br/>", Color "Red<br>Blue<br>" and Total "8 m".
                // Both loops skip unselected colors, so quantity and color lines stay aligned.
                for (int t=0;t<cartListProducts.getCartlist().get(l).getListcolor().size();t++){
                    if (cartListProducts.getCartlist().get(l).getListcolor().get(t).isSelected()){
                        htmlCables += ""+cartListProducts.getCartlist().get(l).getListcolor().get(t).getQuantity()+" "+unitName+"<br/>";
                    }
                }
                htmlCables+= "</td><td>";
                rowSpan = 0;
                for (int m=0;m<cartListProducts.getCartlist().get(l).getListcolor().size();m++){
                    if (cartListProducts.getCartlist().get(l).getListcolor().get(m).isSelected()){
                        htmlCables+= escapeHtml(cartListProducts.getCartlist().get(l).getListcolor().get(m).getName())+"<br>";
                        rowSpan++;
                    }
                }
                htmlCables+=  "</td>\n" +
                        "                        <td style=\"text-align:center;\">"+cartListProducts.getCartlist().get(l).getTotalQuantity()+" "+unitName+"</td>\n" +
                        "        </tr>";
            }

            if (cartListProducts.getCartlist().get(l).getParentId()==19){
                // Pipes begins with an empty bordered spacer row before its heading, separating it
                // from the section printed above it.
                if (htmlPipes.isEmpty()){
                    htmlPipes += "<tr>\n" +
                            "            <td colspan=\"4\" style=\"text-align: left; border: 1px solid #000; padding-left: 10px; font-weight:bold;\"></td>\n" +
                            "        </tr>";
                    htmlPipes+= "<tr>\n" +
                            "            <td colspan=\"4\" style=\"background-color:#CCC; text-align: left; border: 1px solid #000; padding-left: 10px; font-weight:bold;\">Pipes</td>\n" +
                            "        </tr>";
                }
                String unitName = "";
                for(int w=0;w<cartListProducts.getCartlist().get(l).getProductunits().size();w++){
                    if (cartListProducts.getCartlist().get(l).getProductunits().get(w).getUnitDetail().isSelected()){
                        unitName = escapeHtml(cartListProducts.getCartlist().get(l).getProductunits().get(w).getUnitDetail().getName());
                        break;
                    }
                }
                htmlPipes+=" <tr>\n" +
                        "            <td><font style=\"color: #CCC; font-size: 10px;\">"+escapeHtml(cartListProducts.getCartlist().get(l).getCode())+"</font><br>"+escapeHtml(cartListProducts.getCartlist().get(l).getSmsName())+"</td>\n" +
                        "            <td>";
                for (int t=0;t<cartListProducts.getCartlist().get(l).getListcolor().size();t++){
                    if (cartListProducts.getCartlist().get(l).getListcolor().get(t).isSelected()){
                        htmlPipes+= cartListProducts.getCartlist().get(l).getListcolor().get(t).getQuantity()+" "+unitName+"<br>";
                    }
                }
                htmlPipes+=  "</td><td>";
                rowSpan = 0;
                for (int m=0;m<cartListProducts.getCartlist().get(l).getListcolor().size();m++){
                    if (cartListProducts.getCartlist().get(l).getListcolor().get(m).isSelected()){
                        htmlPipes+=escapeHtml(cartListProducts.getCartlist().get(l).getListcolor().get(m).getName())+"<br>";
                        rowSpan++;
                    }
                }
                htmlPipes+=  "</td>\n" +
                        "                        <td style=\"text-align:center;\">"+cartListProducts.getCartlist().get(l).getTotalQuantity()+" "+unitName+"</td>\n" +
                        "        </tr>";
            }
            if (cartListProducts.getCartlist().get(l).getParentId()==129){
                // Same layout as Pipes: spacer row, then the Ducts heading, written once before
                // the first item with parent id 129.
                if(htmlDucts.isEmpty()){
                    htmlDucts+= "<tr>\n" +
                            "            <td colspan=\"4\" style=\"text-align: left; border: 1px solid #000; padding-left: 10px; font-weight:bold;\"></td>\n" +
                            "        </tr>";
                    htmlDucts+= "<tr>\n" +
                            "            <td colspan=\"4\" style=\"background-color:#CCC; text-align: left; border: 1px solid #000; padding-left: 10px; font-weight:bold;\">Ducts</td>\n" +
                            "        </tr>";
                }
                String unitName = "";
                for(int y=0;y<cartListProducts.getCartlist().get(l).getProductunits().size();y++){
                    if (cartListProducts.getCartlist().get(l).getProductunits().get(y).getUnitDetail().isSelected()){
                        unitName = escapeHtml(cartListProducts.getCartlist().get(l).getProductunits().get(y).getUnitDetail().getName());
                        break;
                    }
                }
                htmlDucts+=" <tr>\n" +
                        "            <td><font style=\"color: #CCC; font-size: 10px;\">"+escapeHtml(cartListProducts.getCartlist().get(l).getCode())+"</font><br>"+escapeHtml(cartListProducts.getCartlist().get(l).getSmsName())+"</td>\n" +
                        "            <td>";
                for (int t=0;t<cartListProducts.getCartlist().get(l).getListcolor().size();t++){
                    if (cartListProducts.getCartlist().get(l).getListcolor().get(t).isSelected()){
                        htmlDucts+= cartListProducts.getCartlist().get(l).getListcolor().get(t).getQuantity()+" "+unitName+"<br>";
                    }
                }
                htmlDucts+=  "</td><td>";
                rowSpan = 0;
                for (int m=0;m<cartListProducts.getCartlist().get(l).getListcolor().size();m++){
                    if (cartListProducts.getCartlist().get(l).getListcolor().get(m).isSelected()){
                        htmlDucts+= escapeHtml(cartListProducts.getCartlist().get(l).getListcolor().get(m).getName())+"<br>";
                        rowSpan++;
                    }
                }
                htmlDucts+=  "</td>\n" +
                        "                        <td style=\"text-align:center;\">"+cartListProducts.getCartlist().get(l).getTotalQuantity()+" "+unitName+"</td>\n" +
                        "        </tr>";
            }
        }
        // Joining here fixes the section order; an empty section contributes nothing, not even its
        // heading.
        htmlBody+= htmlCables ;
        htmlBody +=  htmlPipes ;
        htmlBody += htmlDucts;
        htmlClosing = "</table>";
        htmlOpening = htmlOpening + htmlBody + htmlClosing;
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        WebView wv = new WebView(this);
        wv.getSettings().setJavaScriptEnabled(true);
        // A null base URL with text/html and UTF-8 renders the table straight from the string.
        wv.loadDataWithBaseURL(null, htmlOpening, "text/html", "UTF-8", null);
        // Starts at 100 percent scale; the built-in zoom controls let the user enlarge a wide
        // table.
        wv.setInitialScale(100);
        wv.getSettings().setBuiltInZoomControls(true);
        alert.setView(wv);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * String.valueOf turns a null into the text "null" instead of throwing, and htmlEncode escapes
     * characters such as <, >, & and quotes so codes and names cannot break the table markup.
     */
    private static String escapeHtml(Object value){
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Hides the whole main layout, buttons included, so checkout cannot be tapped again while the
     * order request is in flight.
     */
    private void ShowLoading(){
        mainLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Reverses ShowLoading; called from both order callbacks and from the toolbar image response.
     */
    private void HideLoading(){
        loadingProgressLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Builds one OrderProducts per cart item with its product id, parent id, unit id, total
     * quantity and one Quantity per selected color. Customer id and remarks are set on every pass
     * with the same values; if the cart list is empty the loop never runs, they are never set, and
     * an order with no products is still sent.
     */
    public void DataArrange(){
        OrderReceive orderReceive = new OrderReceive();
        ArrayList<OrderProducts> orderProductsList = new ArrayList<OrderProducts>();
        for (int k=0;k<cartListProducts.getCartlist().size();k++){
            OrderProducts product = new OrderProducts();
            orderReceive.setCustomerId(Global.user_id);
            orderReceive.setRemarks(user_remarks);
            product.setProductId(cartListProducts.getCartlist().get(k).getId());
            product.setParentId(cartListProducts.getCartlist().get(k).getParentId());
            // No break here: if more than one unit is flagged selected the last one wins, while
            // the report shows the first; if none is selected the unit id is left as set by the
            // OrderProducts constructor.
            for (int n=0;n<cartListProducts.getCartlist().get(k).getProductunits().size();n++){
                if (cartListProducts.getCartlist().get(k).getProductunits().get(n).getUnitDetail().isSelected()){
                    product.setUnitId(cartListProducts.getCartlist().get(k).getProductunits().get(n).getUnitId());
                }
            }
            product.setTotalQuantity(cartListProducts.getCartlist().get(k).getTotalQuantity());
            ArrayList<Quantity> quantitiesList = new ArrayList<Quantity>();
            // Only selected colors are sent, each carrying its quantity and color id; unselected
            // colors are left out.
            for (int m=0;m<cartListProducts.getCartlist().get(k).getListcolor().size();m++){
                if (cartListProducts.getCartlist().get(k).getListcolor().get(m).isSelected()){
                    Quantity quantity = new Quantity();
                    quantity.setQuantity(cartListProducts.getCartlist().get(k).getListcolor().get(m).getQuantity());
                    quantity.setColorId(cartListProducts.getCartlist().get(k).getListcolor().get(m).getId());
                    quantitiesList.add(quantity);
                }
            }
            product.setQuantities(quantitiesList);
            orderProductsList.add(product);
        }
        orderReceive.setOrderProducts(orderProductsList);
        CallWebService(orderReceive);
    }
    /**
     * Wraps the order together with the domain credentials from string resources and enqueues it
     * asynchronously; Retrofit on Android delivers the callbacks on the main thread, so they may
     * touch views.
     */
    private void CallWebService(OrderReceive orderReceive) {
        ShowLoading();
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username),getApplicationContext().getResources().getString(R.string.domain_password),orderReceive);
        Call<OrderSaveResponse> maindatacall = iAppPackage.getorderresponse(dataRequest);
        maindatacall.enqueue(new Callback<OrderSaveResponse>() {
            @Override
            public void onResponse(Call<OrderSaveResponse> call, Response<OrderSaveResponse> response) {
                int status_code = response.code();
                Log.d("status_code",""+status_code);
                HideLoading();
                // Only HTTP 200 reads the body; any other code shows a generic error toast and
                // leaves the cart untouched.
                if (status_code==200)
                {
                    String reply_msg = response.body().getMessage();
                    int OrderID = response.body().getOrderID();
                    // A positive order id means the server saved the order: the cart is cleared in
                    // memory, in preferences (stored as an empty string) and on screen, then the
                    // confirmation screen receives the id under the key "id" and this screen
                    // finishes.
                    if (OrderID>0)
                    {
                        Global.cartlist.clear();
                        Global.cartcounter = 0;
                        Utillities.addStringSharedPrefrences(CarttPageActivity.this, Global.PREFS_FILE, Global.CartJson, "");
                        listView.setVisibility(View.GONE);
                        cartValue.setText("0");
                        Bundle bundle = new Bundle();
                        Intent myIntent = new Intent(CarttPageActivity.this, OrderConfirmActivity.class);
                        myIntent.putExtras(bundle);
                        myIntent.putExtra("id",OrderID);
                        startActivity(myIntent);
                        finish();
                    }
                    // The server's message is shown whether or not the order id is positive, so a
                    // rejected order still shows the server's text.
                    Utillities.showToast(CarttPageActivity.this,reply_msg);
                }
                else {
                    Utillities.showToast(CarttPageActivity.this,"Error occured while submitting your order, Try later.");
                }
            }

            @Override
            public void onFailure(Call<OrderSaveResponse> call, Throwable t) {
                // Network or conversion failures end here: loading is hidden and the exception's
                // localized message is shown.
                HideLoading();
                Utillities.showToast(CarttPageActivity.this,t.getLocalizedMessage());
            }
        });
    }
    /**
     * Fetches splash data with the same credentials, builds the image address from a fixed host,
     * Global.PathCompanyMain and the returned file name, then loads it with Picasso into the
     * toolbar view and makes that view visible.
     */
    private void SetActionBarImageWebService() {
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.domain_username),getApplicationContext().getResources().getString(R.string.domain_password));
        Call<SplashData> splashdatacall = iAppPackage.getsplashdata(dataRequest);
        splashdatacall.enqueue(new Callback<SplashData>() {
            @Override
            public void onResponse(Call<SplashData> call, Response<SplashData> response) {
                int status_code = response.code();
                Log.d("status_code",""+status_code);
                // The body is null for unsuccessful responses, hence the null check before it is
                // used.
                splashData = response.body();

                // Runs on every response, making the main layout visible even though no loading
                // state was shown before this request.
                HideLoading();
                if (splashData!=null){

                    Log.i("ActionBarImage", "http://shop.example/" + Global.PathCompanyMain + splashData.getActionbarimage());
                    String url = "http://shop.example/" + Global.PathCompanyMain + splashData.getActionbarimage();
                    Picasso.with(getApplicationContext())
                            .load(url)
                            .into(actionbarimage);
                    actionbarimage.setVisibility(View.VISIBLE);
                }
            }

            // Failures are ignored, so the toolbar image keeps the visibility set in the layout.
            @Override
            public void onFailure(Call<SplashData> call, Throwable t) {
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
        // Logout: stores 0 as the user id in the preference file named after the app, resets
        // Global.firstTrue, and starts SplashActivity in a new task with no history, while
        // finishAffinity closes this activity and those below it with the same affinity.
        if (item.getItemId() == R.id.action_login) {
            Utillities.addIntSharedPrefrences(CarttPageActivity.this, getString(R.string.app_name), Global.User_ID_Key, 0);
            Global.firstTrue = false;
            Intent intent = new Intent();
            intent.setClass(CarttPageActivity.this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);



            startActivity(intent);
            ActivityCompat.finishAffinity(CarttPageActivity.this);
            return true;
        }
        // Other items, such as the home arrow, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
