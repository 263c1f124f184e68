package com.daltevia.saleordermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.activities.MainActivity;
import com.daltevia.saleordermanagement.activities.SplashActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import salesservice.SalesService;

/**
 * Runs the stand-in sales service in-process on a free port, points the app at it through
 * service.url, and resets Global's static fields, which outlive one test.
 */
public abstract class AppTestBase {

    protected SalesService service;
    protected Application app;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port.
        service = SalesService.start(0);
        // Must be set before any screen asks ApiClient for a client, since the property is read at
        // each build.
        System.setProperty("service.url", service.url());
        app = RuntimeEnvironment.getApplication();
        Global.user_id = 0;
        Global.cartlist.clear();
        Global.cartcounter = 0;
        Global.firstTrue = false;
        Global.Parent_id = 0;
        Global.Parent_Name = "";
    }

    @After
    public void stopService() {
        // Cleared so a later test does not reach the stopped service.
        System.clearProperty("service.url");
        service.stop();
    }

    /** Runs what is queued on the main looper (dialog buttons post their clicks there). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, while the service's answers arrive. */
    protected static void await(BooleanSupplier done) {
        // One 10-second deadline for the whole wait. Each pass runs the main looper, checks, then
        // sleeps 10 ms so the service's answers can be posted.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets callbacks already posted run before done is checked.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity, checks its class and brings it up. */
    protected <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    protected <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        // peek leaves the intent queued; getNextStartedActivity then removes it, so the next call
        // sees the following start.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, as a real start would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The row at that position of a list on the screen, once the list has laid it out. */
    protected static View row(Activity activity, int listId, int position) {
        return row((ListView) activity.findViewById(listId), position);
    }

    /** The row at that position of a list in a dialog, once the list has laid it out. */
    protected static View row(Dialog dialog, int listId, int position) {
        return row((ListView) dialog.findViewById(listId), position);
    }

    private static View row(final ListView list, int position) {
        // A ListView only has children after layout, which happens as the looper runs.
        await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Touches the row's colour field, down then up, and returns the one dialog that opens. */
    protected static AlertDialog tapColours(View row) {
        // Counted first so the check below proves exactly one dialog opened.
        int shown = ShadowDialog.getShownDialogs().size();
        // Both halves of the touch are sent, so a listener acting on either one fires.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.findViewById(R.id.colorspinner).dispatchTouchEvent(
                    MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
        }
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Scrolls the dialog's colour list to its last row and types that quantity there. */
    protected static void typeInLastColour(AlertDialog dialog, String quantity) {
        final ListView colours = (ListView) dialog.findViewById(R.id.spinnerlist);
        final int last = colours.getCount() - 1;
        // Waits until rows exist but the last colour is still off-screen, so the quantity is typed
        // into a row reached by scrolling.
        await(() -> colours.getChildCount() > 0 && colours.getLastVisiblePosition() < last);
        colours.setSelection(last);
        // The list has scrolled once its first visible row is past 0 and the last colour is on
        // screen.
        await(() -> colours.getFirstVisiblePosition() > 0 && colours.getLastVisiblePosition() == last);
        // Only on-screen rows are children, so the child index is the position minus the first
        // visible position.
        View row = colours.getChildAt(last - colours.getFirstVisiblePosition());
        // The last colour in the data is Orange.
        assertEquals("Orange", text(row, R.id.color_nam));
        ((EditText) row.findViewById(R.id.eT_qty)).setText(quantity);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /**
     * Saves the first customer's session with a cart of these products of the service's data, as
     * the app saves it: each under its top category, in its default unit, 5 of its first colour
     * and 3 of its second.
     */
    protected void rememberSession(int... productIds) {
        JsonObject data;
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/sales-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Map<Integer, JsonObject> products = new HashMap<>();
        collect(data.getAsJsonArray("Categories"), 0, products);
        JsonArray cart = new JsonArray();
        for (int id : productIds) {
            // An id missing from the data gives null here and fails the call.
            JsonObject product = products.get(id);
            // Copies each unit's CheckDefault into Unit.Selected, so the default unit is the
            // chosen one.
            for (JsonElement unit : product.getAsJsonArray("Productunits")) {
                unit.getAsJsonObject().getAsJsonObject("Unit").add("Selected", unit.getAsJsonObject().get("CheckDefault"));
            }
            JsonArray colors = product.getAsJsonArray("ListColor");
            // The first two colours get 5 and 3, which is where the TotalQuantity of 8 and "2
            // color/ 8" below come from. Each product needs at least two colours.
            for (int c = 0; c < 2; c++) {
                colors.get(c).getAsJsonObject().addProperty("Selected", true);
                colors.get(c).getAsJsonObject().addProperty("Quantity", c == 0 ? 5 : 3);
            }
            product.addProperty("TotalQuantity", 8);
            product.addProperty("ColorQuantity", "2 color/ 8");
            cart.add(product);
        }
        JsonObject saved = new JsonObject();
        saved.add("ListProduct", cart);
        // Customer 1 and the login fields go in the file named after app_name; the cart goes in
        // PREFS_FILE.
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putInt(Global.User_ID_Key, 1).putString(Global.namekey, "Ali Raza")
                .putString(Global.numberkey, "03001234567").putString(Global.businesskey, "Raza Electric Store").apply();
        app.getSharedPreferences(Global.PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString(Global.CartJson, saved.toString()).apply();
    }

    /**
     * top is 0 only at the top level. Each top category passes its own ID down, so every product
     * gets its top category's ID as ParentID, at any depth.
     */
    private static void collect(JsonArray categories, int top, Map<Integer, JsonObject> into) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            int parent = top == 0 ? category.get("ID").getAsInt() : top;
            if (category.has("Children")) {
                collect(category.getAsJsonArray("Children"), parent, into);
            } else {
                for (JsonElement product : category.getAsJsonArray("Products")) {
                    // Copied so the ParentID added here and the marks rememberSession adds later
                    // leave the parsed tree as read.
                    JsonObject copy = product.getAsJsonObject().deepCopy();
                    copy.addProperty("ParentID", parent);
                    into.put(copy.get("ID").getAsInt(), copy);
                }
            }
        }
    }

    /** Logs the first customer of the service's data in from the launcher. */
    protected MainActivity login() {
        // The phone and password of the first customer in the service's data.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        type(splash, R.id.edittxtnum, "03001234567");
        type(splash, R.id.edittxtpas, "cable123");
        splash.findViewById(R.id.loginbtn).performClick();
        return next(MainActivity.class);
    }
}
