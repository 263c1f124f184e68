/*
 * Checks the main screen: the top-category menu and user header after login, and the three answers
 * to the pending-cart dialog raised by a remembered cart. It also covers the no-network panel and
 * its retry, the panel shown when the menu or a category request fails, and log-out. Menu data
 * arrive from the sales service after the screen is set up, so tests poll with await before
 * reading the list. Failures are made by stopping the service or clearing the active network.
 */
package com.daltevia.saleordermanagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.daltevia.saleordermanagement.AppTestBase;
import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void mainMenuListsTopCategoriesAndTheUser() {
        final MainActivity main = login();
        final ListView list = (ListView) main.findViewById(R.id.mainmenulist);
        // The menu adapter appears only after the service answers, so the test waits for it before
        // counting rows.
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View root = main.getWindow().getDecorView();
        assertEquals("Cables", text(list.getAdapter().getView(0, null, list), R.id.brandtxtmain));
        assertEquals("Ducts", text(list.getAdapter().getView(2, null, list), R.id.brandtxtmain));
        assertEquals("Ali Raza 03001234567", text(root, R.id.usernam));
        assertEquals("Raza Electric Store", text(root, R.id.businessnam));
        // With no saved cart the counter reads 0.
        assertEquals("0", text(root, R.id.cartcounter));
    }

    /** A remembered session with a saved cart: SplashActivity opens MainActivity, which asks about it. */
    private AlertDialog pendingCart() {
        // One saved product is enough for MainActivity to ask about the pending cart and show 1 in
        // the counter.
        rememberSession(2001);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have already some pending orders in cart!", shadowOf(dialog).getMessage().toString());
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.cartcounter));
        return dialog;
    }

    @Test
    public void pendingCartOffersGoToCart() {
        pendingCart().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(CarttPageActivity.class);
    }

    @Test
    public void pendingCartDiscardEmptiesTheCart() {
        AlertDialog dialog = pendingCart();
        // The neutral button discards the cart: counter and list go to zero, the saved cart
        // becomes empty text and the dialog closes.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, Global.cartcounter);
        assertEquals(0, Global.cartlist.size());
        assertEquals("", app.getSharedPreferences(Global.PREFS_FILE, Context.MODE_PRIVATE).getString(Global.CartJson, null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pendingCartCancelKeepsTheCart() {
        AlertDialog dialog = pendingCart();
        // The negative button only closes the dialog: the cart stays at one item and no screen is
        // started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, Global.cartcounter);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsPanelWhoseRetryLoadsTheMenu() {
        rememberSession();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back before retry. Null makes the app
        // see no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_internet_layout).getVisibility());

        // Back online, retry loads the menu and shows the main layout in place of the panel.
        shadowOf(cm).setActiveNetworkInfo(network);
        main.findViewById(R.id.retry_button).performClick();
        final ListView list = (ListView) main.findViewById(R.id.mainmenulist);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainLinearlayout).getVisibility());
    }

    /**
     * Shared check for a failed load: the panel shows while the spinner and the main layout are
     * both hidden.
     */
    private static void awaitPanel(final MainActivity main) {
        await(() -> main.findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.loadingProgress).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mainLinearlayout).getVisibility());
    }

    @Test
    public void failedMenuRequestShowsThePanel() {
        rememberSession();
        // Stopping the service before the splash makes the very first menu request fail.
        service.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitPanel(next(MainActivity.class));
    }

    @Test
    public void failedCategoryRequestShowsThePanel() {
        final MainActivity main = login();
        final ListView list = (ListView) main.findViewById(R.id.mainmenulist);
        // The menu must be loaded before the service stops, so that only the category request made
        // by clicking row 0 fails.
        await(() -> list.getAdapter() != null && main.findViewById(R.id.actionbarimage).getVisibility() == View.VISIBLE);
        service.stop();
        shadowOf(list).performItemClick(0);
        awaitPanel(main);
    }

    @Test
    public void logOutForgetsTheUserAndOpensSplash() {
        MainActivity main = login();
        // Log-out sets the remembered user ID to 0 and clears the first-launch flag. It also
        // finishes this screen and opens SplashActivity, which, unlike the remembered session in
        // SplashActivityTest, does not finish itself.
        shadowOf(main).clickMenuItem(R.id.action_login);
        assertEquals(0, app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).getInt(Global.User_ID_Key, -1));
        assertFalse(Global.firstTrue);
        assertTrue(main.isFinishing());
        SplashActivity splash = next(SplashActivity.class);
        assertFalse(splash.isFinishing());
        assertEquals(0, Global.user_id);
    }
}
