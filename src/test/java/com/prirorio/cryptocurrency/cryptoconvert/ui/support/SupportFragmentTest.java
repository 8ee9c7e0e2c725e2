/*
 * Opens the support screen from the drawer in setUp and checks its outgoing links: a partner row
 * in the affiliate list and the five-star rating row. Each test reads the intent that Robolectric
 * recorded instead of starting it.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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
public class SupportFragmentTest {

    private MainNavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_support, 0);
        // Runs the navigation posted by the menu action, so the support views exist before any
        // test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        TestData.resetDatabase();
    }

    @Test
    public void aPartnerOpensItsPage() {
        RecyclerView partners = activity.findViewById(R.id.support_affiliate_list);
        // Position 1 is the second partner. Its view holder exists only because the list was laid
        // out during setup; otherwise this lookup would give null.
        partners.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://robinhood.com", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theThirdStarFillsThreeStarsAndOpensTheStorePage() {
        int[] stars = {R.id.review_star_1, R.id.review_star_2, R.id.review_star_3, R.id.review_star_4, R.id.review_star_5};
        activity.findViewById(R.id.review_star_3).performClick();

        for (int i = 0; i < stars.length; i++) {
            // Stars up to and including the tapped one get the filled drawable, and the rest keep
            // the selector. Tapping star 3 fills i = 0, 1 and 2 and leaves i = 3 and 4 unfilled.
            int expected = i < 3 ? R.drawable.ic_star_24 : R.drawable.selector_rating_star;
            assertEquals("star " + (i + 1), expected, shadowOf(activity.findViewById(stars[i]).getBackground()).getCreatedFromResId());
        }
        // The same tap on the third star also starts a view of the store page.
        assertEquals(activity.getString(R.string.app_play_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
