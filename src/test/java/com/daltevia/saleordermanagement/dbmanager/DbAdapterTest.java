/*
 * Round-trips products through DbAdapter's cart table on Robolectric's SQLite: a bulk add and a
 * single insert, then a read that must return every row's name and image in insertion order.
 */
package com.daltevia.saleordermanagement.dbmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltevia.saleordermanagement.model.ProductsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

    private static ProductsList product(String name, String image) {
        ProductsList product = new ProductsList();
        product.setName(name);
        product.setImage(image);
        return product;
    }

    @Test
    public void cartTableStoresAndReadsBackProducts() {
        DbAdapter dbAdapter = new DbAdapter(RuntimeEnvironment.getApplication());
        dbAdapter.addAllCartOrders(Arrays.asList(product("Power Cable 1.5 mm", "pc15.png"), product("PVC Pipe 20 mm", "pp20.png")));
        // InsertCartOrder reports success as true. Only name and image are set on each product, so
        // only those are compared.
        assertTrue(dbAdapter.InsertCartOrder(product("Trunking Duct 25 x 16", "td25.png")));

        List<String> rows = new ArrayList<>();
        for (ProductsList product : dbAdapter.getAllCartOrder()) {
            rows.add(product.getName() + " " + product.getImage());
        }
        assertEquals(Arrays.asList("Power Cable 1.5 mm pc15.png", "PVC Pipe 20 mm pp20.png", "Trunking Duct 25 x 16 td25.png"), rows);
    }
}
