/*
 * Opens the crypto news screen through the navigation drawer of MainNavigationActivity and checks
 * its text. The database is reset before and after, so each run starts and ends with an empty one.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.crypto_news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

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
public class CryptoNewsFragmentTest {

    @Before
    @After
    public void resetDatabase() throws Exception {
        TestData.resetDatabase();
    }

    @Test
    public void showsItsText() {
        // setup drives the activity through create, start and resume before the drawer menu item
        // is triggered.
        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_crypto_news, 0);
        // The navigation commits its fragment asynchronously, and idling the main looper makes the
        // fragment's view exist before findViewById.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("This is crypto news fragment", ((TextView) activity.findViewById(R.id.text_crypto_news)).getText().toString());
    }
}
