package com.prirorio.cryptocurrency.cryptoconvert.ui.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SupportFragment()).commitNow();
    }

    private String nextBrowserUrl() {
        Application app = activity.getApplication();
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void aPartnerOpensItsPage() {
        RecyclerView partners = activity.findViewById(R.id.support_affiliate_list);
        partners.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        partners.layout(0, 0, 480, 800);
        assertEquals(3, partners.getAdapter().getItemCount());

        partners.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://robinhood.com", nextBrowserUrl());
    }

    @Test
    public void theThirdStarFillsThreeStarsAndOpensTheStorePage() {
        int[] stars = {R.id.review_star_1, R.id.review_star_2, R.id.review_star_3, R.id.review_star_4, R.id.review_star_5};
        activity.findViewById(R.id.review_star_3).performClick();

        for (int i = 0; i < stars.length; i++) {
            int expected = i < 3 ? R.drawable.ic_star_24 : R.drawable.selector_rating_star;
            assertEquals("star " + (i + 1), expected, shadowOf(activity.findViewById(stars[i]).getBackground()).getCreatedFromResId());
        }
        assertEquals("https://example.com/store", nextBrowserUrl());
    }
}
