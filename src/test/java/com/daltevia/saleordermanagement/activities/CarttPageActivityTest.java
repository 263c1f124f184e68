/*
 * Drives the cart screen under Robolectric and checks how it changes Global state, the saved cart
 * in shared preferences and the orders the sales service records. Every test except the empty-cart
 * one reaches the cart the way a returning user does: a remembered session opens the splash
 * screen, then the main screen, whose pending-cart offer leads to the cart. From there the tests
 * change units and colour quantities, remove a row, open the order report, and check out through
 * the remarks dialog. A successful checkout leads to OrderConfirmActivity. Refusals, connection
 * failures and error statuses must leave the cart and screen in place.
 */
package com.daltevia.saleordermanagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.daltevia.saleordermanagement.AppTestBase;
import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;
import com.daltevia.saleordermanagement.model.ProductsList;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class CarttPageActivityTest extends AppTestBase {

    /** A remembered session with these products in the cart, opened from the main screen's offer. */
    private CarttPageActivity openCart(int... productIds) {
        // The remembered cart makes MainActivity open with the pending-orders dialog, and its
        // positive button is the way into the cart here.
        rememberSession(productIds);
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return next(CarttPageActivity.class);
    }

    /**
     * Gives null while no cart was ever saved. After checkout the tests expect empty text instead,
     * so null and "" are told apart.
     */
    private static String savedCart(Context context) {
        return context.getSharedPreferences(Global.PREFS_FILE, Context.MODE_PRIVATE).getString(Global.CartJson, null);
    }

    @Test
    public void cartListsChangesAndRemovesProducts() {
        CarttPageActivity cart = openCart(2001, 3001);
        assertEquals("PVC Pipe 20 mm", text(row(cart, R.id.cartmenulist, 0), R.id.product_headtxt));
        assertEquals("Trunking Duct 25 x 16", text(row(cart, R.id.cartmenulist, 1), R.id.product_headtxt));
        // The colour column reads as the number of colours chosen, a slash, then the total
        // quantity: two colours summing to 8 here.
        assertEquals("2 color/ 8", text(row(cart, R.id.cartmenulist, 0), R.id.colorspinner));

        ((Spinner) row(cart, R.id.cartmenulist, 0).findViewById(R.id.unitspinner)).setSelection(1);
        // The unit change reaches the row only through the spinner's selection handling, so the
        // second unit's remark is polled for rather than read at once; the model is then checked
        // to flag that unit alone.
        await(() -> "Bundle of 10 lengths".equals(text(row(cart, R.id.cartmenulist, 0), R.id.remark_txt)));
        ProductsList pipe = cart.cartListProducts.getCartlist().get(0);
        assertTrue(pipe.getProductunits().get(1).getUnitDetail().isSelected());
        assertFalse(pipe.getProductunits().get(0).getUnitDetail().isSelected());

        AlertDialog dialog = tapColours(row(cart, R.id.cartmenulist, 0));
        ((EditText) row(dialog, R.id.spinnerlist, 0).findViewById(R.id.eT_qty)).setText("7");
        // OK closes the dialog and writes the typed quantity back. The first colour held 5 of the
        // 8 and the second 3, so typing 7 gives 7 + 3 = 10, and the row label follows.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(7, pipe.getListcolor().get(0).getQuantity());
        assertEquals(10, pipe.getTotalQuantity());
        assertEquals("2 color/ 10", text(row(cart, R.id.cartmenulist, 0), R.id.colorspinner));

        // The row's order_btn takes the product out of the cart: the counter, the new first row
        // and the saved JSON all drop the pipe.
        row(cart, R.id.cartmenulist, 0).findViewById(R.id.order_btn).performClick();
        assertEquals(1, Global.cartcounter);
        assertEquals("1", text(cart.getWindow().getDecorView(), R.id.cartcounter));
        assertEquals("Trunking Duct 25 x 16", text(row(cart, R.id.cartmenulist, 0), R.id.product_headtxt));
        // The saved cart is rewritten on removal, so it must keep the duct's ID and lose the
        // pipe's.
        assertTrue(savedCart(app).contains("\"ID\":3001") && !savedCart(app).contains("\"ID\":2001"));
    }

    @Test
    public void colourQuantitiesAreReadFromScrolledRows() {
        CarttPageActivity cart = openCart(1001);
        AlertDialog dialog = tapColours(row(cart, R.id.cartmenulist, 0));
        // The quantity goes into the last of the nine colour rows, index 8, and OK must still read
        // it from there, not only from rows near the top.
        typeInLastColour(dialog, "4");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        ProductsList cable = cart.cartListProducts.getCartlist().get(0);
        assertEquals(4, cable.getListcolor().get(8).getQuantity());
        // The total rises to 12 with three colours, so the two colours already set held 8 between
        // them.
        assertEquals(12, cable.getTotalQuantity());
        assertEquals("3 color/ 12", cable.getColorQuantity());
    }

    @Test
    public void emptyCartShowsItsMessage() {
        // Logged in with nothing saved, the cart is opened from the main screen's cart icon
        // instead of the pending-cart offer.
        login().findViewById(R.id.cart_img).performClick();
        CarttPageActivity cart = next(CarttPageActivity.class);
        // An empty cart shows the no-order message and hides both checkout and the report button.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_order).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.checkout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.viewOrder).getVisibility());
    }

    @Test
    public void viewOrderShowsTheReportGroupedByTopCategory() {
        // The cart holds a duct, a pipe and a cable in that order, yet the report must list
        // Cables, then Pipes, then Ducts. The rows are therefore grouped by top category, not by
        // cart position.
        CarttPageActivity cart = openCart(3001, 2001, 1001);
        cart.findViewById(R.id.viewOrder).performClick();
        // The report is a WebView shown as the dialog's view, and its HTML is taken from the last
        // loadDataWithBaseURL call.
        WebView report = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String html = shadowOf(report).getLastLoadDataWithBaseURL().data;
        int cables = html.indexOf(">Cables</td>");
        int pipes = html.indexOf(">Pipes</td>");
        int ducts = html.indexOf(">Ducts</td>");
        assertTrue(html, 0 < cables && cables < pipes && pipes < ducts);
        // Only the Cables slice is searched, so these matches must come from the cable rows: code
        // over name, one line per colour quantity with its unit, the colour names, and the 8 Meter
        // total.
        String cable = html.substring(cables, pipes);
        assertTrue(cable, cable.contains("PC-1.5</font><br>PC 1.5mm</td>"));
        assertTrue(cable, cable.contains("<td>5 Meter<br/>3 Meter<br/></td><td>Red<br>Black<br></td>"));
        assertTrue(cable, cable.contains(">8 Meter</td>"));
        assertTrue(html.substring(ducts), html.substring(ducts).contains("TD-25</font><br>Duct 25x16</td>"));
        assertTrue(html.startsWith("    <table") && html.contains("background-color:#CCC;") && html.endsWith("</table>"));
    }

    /** Checkout, the remarks dialog, SEND. */
    private void send(CarttPageActivity cart, String remarks) {
        // Checkout opens the remarks dialog, and its positive button sends the order.
        cart.findViewById(R.id.checkout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.remark_ET_dialog)).setText(remarks);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void checkoutSendsTheOrderAndEmptiesTheCart() {
        // Empty remarks are sent as the fixed text asserted below. The cable 1002, second in the
        // cart, is element 1 of OrderProducts, so products go out in cart order.
        send(openCart(2001, 1002), "");
        next(OrderConfirmActivity.class);
        assertEquals(1, service.orders().size());
        JsonObject order = service.orders().get(0);
        assertEquals(1, order.get("CustomerID").getAsInt());
        assertEquals("No Remarks Entered", order.get("Remarks").getAsString());
        JsonObject cable = order.getAsJsonArray("OrderProducts").get(1).getAsJsonObject();
        assertEquals(1002, cable.get("ProductID").getAsInt());
        assertEquals(18, cable.get("ParentID").getAsInt());
        assertEquals(2, cable.get("UnitID").getAsInt());
        assertEquals(8, cable.get("TotalQuantity").getAsInt());
        // Each product carries its parent ID, chosen unit and total, plus one quantity per colour
        // with its ColorID: 5 + 3 = 8.
        assertEquals("[{\"Quantity\":5,\"ColorID\":1},{\"Quantity\":3,\"ColorID\":2}]", cable.get("Quantities").toString());
        // Success empties the cart in memory and overwrites the saved cart with empty text.
        assertEquals(0, Global.cartcounter);
        assertTrue(Global.cartlist.isEmpty());
        assertEquals("", savedCart(app));
    }

    @Test
    public void refusedOrderShowsTheServiceReason() {
        CarttPageActivity cart = openCart(2001);
        // Changing the user after the cart is open makes the order carry customer 99, which the
        // service refuses as unknown. Its message becomes the toast, nothing is recorded, and the
        // cart and screen stay.
        Global.user_id = 99;
        send(cart, "Deliver on Monday");
        await(() -> "Unknown customer".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(service.orders().isEmpty());
        assertEquals(1, Global.cartcounter);
        assertFalse(cart.isFinishing());
    }

    @Test
    public void failedOrderShowsItsToast() {
        CarttPageActivity cart = openCart(2001);
        // With the service stopped the request cannot connect. The test needs only some toast, not
        // its text, and then an unchanged cart and screen.
        service.stop();
        send(cart, "Deliver on Monday");
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, Global.cartcounter);
        assertFalse(cart.isFinishing());
    }

    @Test
    public void orderAnsweredWithAnErrorStatusHidesTheLoading() throws Exception {
        final CarttPageActivity cart = openCart(2001);
        await(() -> cart.findViewById(R.id.actionbarimage).getVisibility() == View.VISIBLE);
        // The replacement server binds the same loopback port the app was given, so the order
        // request reaches it and gets status 500 with no body (length -1).
        int port = URI.create(service.url()).getPort();
        service.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // The finally stops the 500 server even if the toast never appears, so the port does not
        // stay bound after the test.
        try {
            send(cart, "Deliver on Monday");
            await(() -> "Error occured while submitting your order, Try later.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            failing.stop(0);
        }
        // After an error status the loading spinner must be hidden and the main layout shown
        // again, with the cart kept.
        assertEquals(View.GONE, cart.findViewById(R.id.loadingProgress).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.mainLayout).getVisibility());
        assertEquals(1, Global.cartcounter);
    }

    @Test
    public void confirmationShowsTheOrderNumberAndGoesBackToMain() {
        send(openCart(2001), "Deliver on Monday");
        ActivityController<OrderConfirmActivity> confirm = nextController(OrderConfirmActivity.class);
        View root = confirm.get().getWindow().getDecorView();
        // The service numbers accepted orders by count, so this first order shows as 1.
        assertEquals("Order Number : 1", text(root, R.id.cnfrmtxt));
        assertEquals("Ali Raza", text(root, R.id.usernam));
        assertEquals("03001234567", text(root, R.id.usernumber));
        assertEquals("Raza Electric Store", text(root, R.id.businessnam));

        // The confirm button returns to MainActivity. A second copy built from the same intent
        // checks that Back does too.
        confirm.get().findViewById(R.id.cnfrmordr).performClick();
        next(MainActivity.class);
        Robolectric.buildActivity(OrderConfirmActivity.class, confirm.getIntent()).setup().get().onBackPressed();
        next(MainActivity.class);
    }
}
