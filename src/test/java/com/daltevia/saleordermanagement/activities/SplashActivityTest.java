/*
 * Checks the launch screen: the company details it loads from the sales service, and the login
 * form with its validation. It also covers login, the remembered session that skips login, the
 * forgot-password dialog, the call button with its permission request, and the store link. Network
 * loss is made by clearing the active network. Texts and toasts that depend on a service reply are
 * awaited, since they appear only after the request completes.
 */
package com.daltevia.saleordermanagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.daltevia.saleordermanagement.AppTestBase;
import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /**
     * Expected in logotxt once the company details have loaded.
     */
    private static final String COMPANY = "Daltevia Cables, Pipes & Ducts";

    private SplashActivity launch() {
        // setup() returns before the company details arrive, so launch waits until logotxt has
        // text.
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> text(activity.getWindow().getDecorView(), R.id.logotxt).length() > 0);
        return activity;
    }

    @Test
    public void launcherShowsCompanyAndLoginFields() {
        SplashActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        assertEquals(COMPANY, text(root, R.id.logotxt));
        assertEquals("Mon - Sat, 9:00 AM - 6:00 PM", text(root, R.id.txttime));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splashmainlayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edittxtnum).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edittxtpas).getVisibility());
    }

    @Test
    public void noNetworkShowsPanelWhoseRetryAsksAgain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline at start, the panel replaces the main layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splashmainlayout).getVisibility());

        // Retry while still offline keeps the panel up.
        activity.findViewById(R.id.retry_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_layout).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is back, retry loads the company details and hides the panel.
        activity.findViewById(R.id.retry_button).performClick();
        await(() -> COMPANY.equals(text(activity.getWindow().getDecorView(), R.id.logotxt)));
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_layout).getVisibility());
    }

    @Test
    public void loginSavesUserAndOpensMain() {
        MainActivity main = login();
        // Login stores user 1 both in Global and in the preferences file named after app_name,
        // under User_ID_Key.
        assertEquals(1, Global.user_id);
        assertEquals(1, app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).getInt(Global.User_ID_Key, 0));
        assertEquals("Ali Raza", Global.user_name);
        assertEquals("Raza Electric Store", Global.business_name);
        assertEquals("Ali Raza 03001234567", text(main.getWindow().getDecorView(), R.id.usernam));
    }

    @Test
    public void emptyNumberOrPasswordIsRequired() {
        SplashActivity activity = launch();
        EditText number = (EditText) activity.findViewById(R.id.edittxtnum);
        EditText password = (EditText) activity.findViewById(R.id.edittxtpas);
        // Validation goes field by field. With both fields empty only the number is flagged, and
        // the password error appears once the number is filled; no screen starts either time.
        activity.findViewById(R.id.loginbtn).performClick();
        assertEquals("This field is required", String.valueOf(number.getError()));
        assertNull(password.getError());

        number.setText("03001234567");
        activity.findViewById(R.id.loginbtn).performClick();
        assertEquals("This field is required", String.valueOf(password.getError()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownUserIsNotRegistered() {
        SplashActivity activity = launch();
        type(activity, R.id.edittxtnum, "03001234567");
        type(activity, R.id.edittxtpas, "wrong");
        // A wrong password makes the service answer with ID 0. The app reports this as an
        // unregistered user and leaves user_id at 0.
        activity.findViewById(R.id.loginbtn).performClick();
        await(() -> "You are not a register user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Global.user_id);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rememberedSessionSkipsLoginAndRestoresCart() {
        rememberSession(2001);
        // With a remembered session the splash finishes during setup, restoring the user and the
        // one saved product before MainActivity opens.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(1, Global.user_id);
        assertEquals("Ali Raza", Global.user_name);
        assertEquals(1, Global.cartcounter);
        assertEquals(2001, Global.cartlist.get(0).getId());
        next(MainActivity.class);
    }

    /**
     * Opens the forgot-password dialog and returns its number field.
     */
    private EditText openForgetPassword(SplashActivity activity) {
        activity.findViewById(R.id.txtforgetpas).performClick();
        return (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.phoneNumber);
    }

    @Test
    public void forgottenPasswordShowsTheServiceAnswer() {
        SplashActivity activity = launch();
        // The service answers according to whether the number belongs to a customer, and the app
        // shows that text as a toast in both cases.
        openForgetPassword(activity).setText("03217654321");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Your password has been sent to 03217654321".equals(ShadowToast.getTextOfLatestToast()));

        openForgetPassword(activity).setText("0399");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "The number 0399 is not registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordNeedsTheNumber() {
        EditText number = openForgetPassword(launch());
        // Submitting an empty number flags the field. idle() lets the click's handling finish
        // before the error is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("This field is required", String.valueOf(number.getError()));
    }

    @Test
    public void callTheShopAsksPermissionThenDials() {
        SplashActivity activity = launch();
        // Without the permission, the click requests CALL_PHONE. Robolectric records that request
        // as a started activity with ACTION_REQUEST_PERMISSIONS.
        activity.findViewById(R.id.callimg).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand with request code 1, the code the activity is expected to
        // check. The call intent then dials the shop's number.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0421234567", call.getDataString());
    }

    @Test
    public void callTheShopRefusedShowsToast() {
        SplashActivity activity = launch();
        activity.findViewById(R.id.callimg).performClick();
        // Takes the permission-request intent off the queue, so the final null check sees only
        // what follows the denial.
        shadowOf(app).getNextStartedActivity();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to call a phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storeLinkOpensMarketPage() {
        SplashActivity activity = launch();
        // The link opens the app's own store page by package name.
        activity.findViewById(R.id.btnLink).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.daltevia.saleordermanagement", intent.getDataString());
    }
}
