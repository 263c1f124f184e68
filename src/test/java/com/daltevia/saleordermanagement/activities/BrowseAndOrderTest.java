/*
 * Robolectric tests that drive the app against the sales service that AppTestBase starts: they log
 * in, walk the category tree and order through the colour dialog. The expected names, counts and
 * ids (Cables with Power and Data Cables, Pipes with two products, parent ids 18 and 19) come from
 * the service's data file, so they change when that file changes. The service answers
 * asynchronously and lists fill only afterwards, so each step picks up the activity the previous
 * step started through next or nextController and waits for rows before reading them.
 */
package com.daltevia.saleordermanagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.daltevia.saleordermanagement.AppTestBase;
import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * AppTestBase resets the Global statics and starts the service before each test, because those
 * statics outlive a single test.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseAndOrderTest extends AppTestBase {

    /** Taps a row of the list once the list has its rows. */
    private static void tap(Activity activity, int listId, int position) {
        final ListView list = (ListView) activity.findViewById(listId);
        // Waits for both the adapter and the laid-out row, because the list fills only after the
        // service answers.
        await(() -> list.getAdapter() != null && list.getChildCount() > position);
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void cablesOpensChildCategoriesWhoseChildOpensProducts() {
        // Row 0 is Cables, whose answer has no product list, so another SubcategoryActivity opens.
        tap(login(), R.id.mainmenulist, 0);
        SubcategoryActivity cables = next(SubcategoryActivity.class);
        assertEquals("Cables", text(cables.getWindow().getDecorView(), R.id.namhead_txt));
        assertEquals("Power Cables", text(row(cables, R.id.productmenulist, 0), R.id.brandtxtmain));
        assertEquals("Data Cables", text(row(cables, R.id.productmenulist, 1), R.id.brandtxtmain));

        // Data Cables answers with products, so the next screen is the product page.
        tap(cables, R.id.productmenulist, 1);
        ProductDetailActivity products = next(ProductDetailActivity.class);
        assertEquals("Data Cables", text(products.getWindow().getDecorView(), R.id.namhead_txt));
        assertEquals("CAT6 Data Cable", text(row(products, R.id.productmenulist, 0), R.id.product_headtxt));
        // A static that the app sets while browsing; 18 is the value expected from the service's
        // data.
        assertEquals(18, Global.Parent_id);
    }

    @Test
    public void pipesOpensItsProductsStraightAway() {
        // Pipes has products directly, so no subcategory screen comes in between.
        tap(login(), R.id.mainmenulist, 1);
        ProductDetailActivity products = next(ProductDetailActivity.class);
        assertEquals("Pipes", text(products.getWindow().getDecorView(), R.id.namhead_txt));
        assertEquals("Pipes Detail", text(products.getWindow().getDecorView(), R.id.detailPageHeading));
        assertEquals(2, ((ListView) products.findViewById(R.id.productmenulist)).getAdapter().getCount());
    }

    /**
     * Checks that OK was refused: the toast matches the given text and the dialog stays open.
     */
    private static void ok(AlertDialog dialog, String toast) {
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void orderPutsTheProductInTheCart() {
        tap(login(), R.id.mainmenulist, 1);
        ActivityController<ProductDetailActivity> pipes = nextController(ProductDetailActivity.class);
        View bundled = row(pipes.get(), R.id.productmenulist, 1);
        // Each row shows its default unit in the picker and that unit's remark.
        assertEquals("Bundle", ((Spinner) bundled.findViewById(R.id.unitspinner)).getSelectedItem());
        assertEquals("Bundle of 10 lengths", text(bundled, R.id.remark_txt));
        View pipe = row(pipes.get(), R.id.productmenulist, 0);
        assertEquals("Length", ((Spinner) pipe.findViewById(R.id.unitspinner)).getSelectedItem());
        assertEquals("Length of 3 metres", text(pipe, R.id.remark_txt));

        // Order opens the colour dialog, and OK with no colour chosen gives the choice toast.
        pipe.findViewById(R.id.order_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ok(dialog, "Please Make a choice or press Cancel");
        View white = row(dialog, R.id.spinnerlist, 0);
        // Tapping the colour name ticks its box; with no quantity typed, OK reports White as
        // invalid.
        white.findViewById(R.id.color_nam).performClick();
        assertTrue(((CheckBox) white.findViewById(R.id.spinner_checkbox)).isChecked());
        ok(dialog, "Please select valid quantities for these colors: White, ");
        ((EditText) white.findViewById(R.id.eT_qty)).setText("0");
        // A typed 0 still leaves White reported as invalid.
        white.findViewById(R.id.color_nam).performClick();
        ok(dialog, "Please select valid quantities for these colors: White, ");

        ((EditText) white.findViewById(R.id.eT_qty)).setText("5");
        ((EditText) row(dialog, R.id.spinnerlist, 1).findViewById(R.id.eT_qty)).setText("3");
        ListView colours = (ListView) dialog.findViewById(R.id.spinnerlist);
        // Rebinding row 0 through the adapter into its own view must still show 5, which proves
        // the typed quantity was stored and not held only by the field.
        assertEquals("5", text(colours.getAdapter().getView(0, white, colours), R.id.eT_qty));
        // 5 of White and 3 of the second colour are valid, so OK closes the dialog and the cart
        // page opens.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        CarttPageActivity cart = next(CarttPageActivity.class);
        assertEquals("1", text(cart.getWindow().getDecorView(), R.id.cartcounter));
        assertEquals(1, Global.cartcounter);
        // The cart line carries Pipes' parent id 19, a total of 5 + 3 = 8 and the summary "2
        // color/ 8".
        assertEquals(19, Global.cartlist.get(0).getParentId());
        assertEquals(8, Global.cartlist.get(0).getTotalQuantity());
        assertEquals("2 color/ 8", Global.cartlist.get(0).getColorQuantity());
        // The cart is also written as JSON to Global.PREFS_FILE, and that JSON must contain the
        // product and its parent id.
        String saved = app.getSharedPreferences(Global.PREFS_FILE, Context.MODE_PRIVATE).getString(Global.CartJson, "");
        assertTrue(saved, saved.contains("\"ID\":2001") && saved.contains("\"ParentID\":19"));

        // Restarting the product screen makes it start a fresh ProductDetailActivity, which next
        // picks up.
        pipes.pause().stop().restart();
        View selected = row(next(ProductDetailActivity.class), R.id.productmenulist, 0);
        assertEquals("Selected", text(selected, R.id.order_btn));
        // The ordered product shows Selected and its button is disabled.
        assertFalse(selected.findViewById(R.id.order_btn).isEnabled());
        ListView list = (ListView) selected.getParent();
        // Row 1, bound into row 0's recycled view, keeps its unit picker enabled, so the disabled
        // state of row 0 does not carry over.
        assertTrue(list.getAdapter().getView(1, selected, list).findViewById(R.id.unitspinner).isEnabled());
    }

    @Test
    public void orderReadsTheQuantityOfAScrolledColour() {
        tap(login(), R.id.mainmenulist, 0);
        // Cables, then Power Cables, leads to a product whose colour field opens the dialog by
        // touch.
        tap(next(SubcategoryActivity.class), R.id.productmenulist, 0);
        AlertDialog dialog = tapColours(row(next(ProductDetailActivity.class), R.id.productmenulist, 0));
        // The last colour lies below the dialog's visible rows, so its quantity is typed after
        // scrolling; the cart must still read it, giving 4 and "1 color/ 4".
        typeInLastColour(dialog, "4");
        dialog.findViewById(R.id.ok_btn).performClick();
        CarttPageActivity cart = next(CarttPageActivity.class);
        assertEquals(4, Global.cartlist.get(0).getTotalQuantity());
        assertEquals("1 color/ 4", Global.cartlist.get(0).getColorQuantity());

        // Editing from the cart: adding 2 of the first colour to the 4 already there makes the row
        // read "2 color/ 6".
        dialog = tapColours(row(cart, R.id.cartmenulist, 0));
        ((EditText) row(dialog, R.id.spinnerlist, 0).findViewById(R.id.eT_qty)).setText("2");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("2 color/ 6", text(row(cart, R.id.cartmenulist, 0), R.id.colorspinner));
    }
}
