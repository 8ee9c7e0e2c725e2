/*
 * Opens the About screen through the navigation drawer of MainNavigationActivity and checks the
 * version it shows and the page its privacy policy link opens. The database is reset before and
 * after the test, so the activity starts from an empty one and leaves nothing behind.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.about;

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
public class AboutFragmentTest {

    @Before
    @After
    public void resetDatabase() throws Exception {
        TestData.resetDatabase();
    }

    @Test
    public void showsTheVersionAndALinkOpensItsPage() {
        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        // Idling the main looper lets the navigation's fragment transaction run before the views
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v4.08", ((TextView) activity.findViewById(R.id.about_app_version)).getText().toString());

        activity.findViewById(R.id.about_privacy_policy).performClick();
        // Robolectric records the started activity rather than launching it, so the data string of
        // its intent holds the opened address.
        assertEquals("https://example.com/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
