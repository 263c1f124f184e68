package com.daltevia.saleordermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltevia.saleordermanagement.Global.Global;
import com.daltevia.saleordermanagement.activities.MainActivity;
import com.daltevia.saleordermanagement.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        service = SalesService.start(0);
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
        System.clearProperty("service.url");
        service.stop();
    }

    /** Runs what is queued on the main looper (dialog buttons post their clicks there). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, while the service's answers arrive. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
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
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity, checks its class and brings it up. */
    protected <T extends Activity> T next(Class<T> type) {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** Logs the first customer of the service's data in from the launcher. */
    protected MainActivity login() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        type(splash, R.id.edittxtnum, "03001234567");
        type(splash, R.id.edittxtpas, "cable123");
        splash.findViewById(R.id.loginbtn).performClick();
        return next(MainActivity.class);
    }
}
