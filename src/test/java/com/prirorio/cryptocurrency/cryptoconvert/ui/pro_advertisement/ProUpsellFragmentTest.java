/*
 * Checks that the pro upsell screen, reached from the pro link in the drawer header, starts a view
 * of the pro URL when its upgrade button is tapped. Each test builds a fresh activity between two
 * database resets.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.pro_advertisement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.MainNavigationActivity;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.TestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCryptoConvertApplication.class)
public class ProUpsellFragmentTest {

    /**
     * Runs both before and after each test, so a test neither sees rows left by an earlier one nor
     * leaves its own behind.
     */
    @Before
    @After
    public void resetDatabase() throws Exception {
        TestData.resetDatabase();
    }

    @Test
    public void theUpgradeButtonOpensTheProPage() {
        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.nav_header_pro_link).performClick();
        // Runs what the header click posted to the main looper, so the upsell screen and its
        // upgrade button exist before the lookup below.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.pro_upsell_button_upgrade).performClick();
        // Robolectric records started intents instead of launching them, so the next one is the
        // intent that the upgrade click fired.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.cryptoconvert_pro_url), browser.getDataString());
    }
}
