package com.daltevia.saleordermanagement;

import android.widget.TextView;

import com.daltevia.saleordermanagement.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not part of the test run: the stand-in sales service on localhost and the app's
 * launcher under Robolectric (the app's host) against it; prints what the first screen shows.
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestBase {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TextView name = (TextView) splash.findViewById(R.id.logotxt);
        // The name arrives from the service after the screen is up, so this waits for text before
        // reading either field.
        await(() -> name.length() > 0);
        TextView hours = (TextView) splash.findViewById(R.id.txttime);
        System.out.println(name.getText() + "\n" + hours.getText());
    }
}
