package com.daltevia.saleordermanagement.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.daltevia.saleordermanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsNumberAndPasswordFields() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edittxtnum).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edittxtpas).getVisibility());
    }
}
