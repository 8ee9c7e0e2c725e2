/*
 * Builds the support screen. It inflates one layout, fills a vertical list with three fixed
 * support entries, and wires up five review-star toggles and a pro upsell button. onCreateView
 * inflates the root view first, then runs the three setup steps, and each of them looks up its
 * views inside that root. Every click handler logs a named analytics event and then opens a URL in
 * the browser. The star handler also redraws the star row so that stars up to the pressed one
 * appear filled.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.ui.support.monetary.MonetarySupportAdapter;
import com.prirorio.cryptocurrency.cryptoconvert.ui.support.monetary.MonetarySupportItem;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;

import java.util.ArrayList;

public class SupportFragment extends Fragment {

    /**
     * Root of the inflated layout. It is set in onCreateView and read by every setup helper, and
     * by the star click handler, which looks the stars up again on each click.
     */
    private View rootView;

    /**
     * Created and configured only on a call to initAffiliateRecyclerView while this field is still
     * null.
     */
    private RecyclerView affiliateList;
    private MonetarySupportAdapter affiliateAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SupportViewModel supportViewModel = new ViewModelProvider(this).get(SupportViewModel.class);
        // Inflated without attaching to the container, because the fragment adds the returned view
        // itself. This must happen before the setup calls below, which all search rootView.
        rootView = inflater.inflate(R.layout.fragment_support, container, false);

        initAffiliateRecyclerView();
        bindReviewStarListeners();
        initProUpsellButton();

        return rootView;
    }

    private void initAffiliateRecyclerView() {
        Log.d(SupportFragment.class.getSimpleName(), "initAffiliateRecyclerView() called.");
        ArrayList<MonetarySupportItem> dataSource = createAffiliateItems();
        Context context = getContext();
        // The null guard keeps the layout manager, animator and divider from being added again on
        // a later call. The adapter below is still replaced on every call.
        if (affiliateList == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            affiliateList = rootView.findViewById(R.id.support_affiliate_list);
            affiliateList.setLayoutManager(linearLayoutManager);
            affiliateList.setItemAnimator(new DefaultItemAnimator());
            // Vertical divider between the list items
            affiliateList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
        // A new adapter over a newly built item list, so each call shows the three entries in
        // creation order.
        affiliateAdapter = new MonetarySupportAdapter(dataSource);
        affiliateList.setAdapter(affiliateAdapter);
    }

    private void bindReviewStarListeners() {
        // Find all available review stars
        ArrayList<ToggleButton> reviewStars = findReviewStars();
        // Bind them to the click event listener
        View.OnClickListener onClickListener = createReviewClickListener();
        for (ToggleButton star: reviewStars) {
            star.setOnClickListener(onClickListener);
        }
    }

    private ArrayList<ToggleButton> findReviewStars() {
        // Capacity 5 matches the five star ids below. The list runs from star 1 to star 5, so a
        // star's list index equals what getStarIndex returns for that view.
        ArrayList<ToggleButton> reviewStars = new ArrayList<ToggleButton>(5);

        // If the root has not been inflated, the list stays empty and the callers bind or redraw
        // nothing.
        if (rootView != null) {
            ToggleButton reviewStar1 = rootView.findViewById(R.id.review_star_1);
            ToggleButton reviewStar2 = rootView.findViewById(R.id.review_star_2);
            ToggleButton reviewStar3 = rootView.findViewById(R.id.review_star_3);
            ToggleButton reviewStar4 = rootView.findViewById(R.id.review_star_4);
            ToggleButton reviewStar5 = rootView.findViewById(R.id.review_star_5);
            reviewStars.add(reviewStar1);
            reviewStars.add(reviewStar2);
            reviewStars.add(reviewStar3);
            reviewStars.add(reviewStar4);
            reviewStars.add(reviewStar5);
        }

        return reviewStars;
    }

    private View.OnClickListener createReviewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pressedStarId = v.getId();
                int pressedStarIndex = getStarIndex(pressedStarId);

                ArrayList<ToggleButton> reviewStars = findReviewStars();
                // Each star with an index above the pressed one gets the selector background, and
                // the rest get the plain star icon. Pressing star 3 gives index 2: indexes 4 and 3
                // get the selector, while 2, 1 and 0 get the icon. An unknown id yields -1, so all
                // five get the selector.
                for (int i = reviewStars.size() - 1; i >= 0; --i) {
                    ToggleButton star = reviewStars.get(i);
                    Drawable starBackground = null;
                    if (i > pressedStarIndex) {
                        starBackground = getResources().getDrawable(R.drawable.selector_rating_star);
                    } else {
                        starBackground = getResources().getDrawable(R.drawable.ic_star_24);
                    }
                    star.setBackgroundDrawable(starBackground);
                }

                AnalyticsUtils.logSimpleEvent("fragment_support_click_review", getContext());

                // The same URL opens whichever star was pressed; the chosen rating is not passed
                // along.
                BrowserUtils.openUrl(getContext(), R.string.app_play_url);
            }
        };
    }

    // Maps a review star view id to its zero-based position, or -1 if unknown
    private int getStarIndex(int starId) {
        // Stays -1 when no case matches, which the star handler treats as no star selected.
        int index = -1;

        switch (starId) {
            case R.id.review_star_1:
                index = 0;
                break;
            case R.id.review_star_2:
                index = 1;
                break;
            case R.id.review_star_3:
                index = 2;
                break;
            case R.id.review_star_4:
                index = 3;
                break;
            case R.id.review_star_5:
                index = 4;
                break;
        }

        return index;
    }

    private void initProUpsellButton() {
        // The click logs its own event name and opens the URL from the pro string resource.
        Button cryptoConvertProButton = rootView.findViewById(R.id.support_get_cc_pro);
        cryptoConvertProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logSimpleEvent("fragment_support_click_pro_upsell", getContext());
                BrowserUtils.openUrl(getContext(), R.string.cryptoconvert_pro_url);
            }
        });
    }

    private ArrayList<MonetarySupportItem> createAffiliateItems() {
        ArrayList<MonetarySupportItem> items = new ArrayList<>();
        // Every title, description, type label and URL except the third item's URL comes from
        // string resources, so the text follows the device's resource configuration.
        Resources resources = getResources();

        MonetarySupportItem item = null;

        item = new MonetarySupportItem();
        item.setTitle(resources.getString(R.string.support_service_coinbase_title));
        item.setDescription(resources.getString(R.string.support_service_coinbase_description));
        item.setIconResId(R.drawable.coinbase_round);
        // The first two items share the affiliate type label and the third uses the sponsor label;
        // the adapter shows this text as it is.
        item.setType(resources.getString(R.string.support_type_affiliate));
        item.setOnClickListener(createTrackingClickListener("fragment_support_click_coinbase", getString(R.string.support_service_coinbase_url)));
        items.add(item);

        item = new MonetarySupportItem();
        item.setTitle(resources.getString(R.string.support_service_robin_hood_title));
        item.setDescription(resources.getString(R.string.support_service_robin_hood_description));
        item.setIconResId(R.drawable.robinhood);
        item.setType(resources.getString(R.string.support_type_affiliate));
        item.setOnClickListener(createTrackingClickListener("fragment_support_click_robinhood", getString(R.string.support_service_robin_hood_url)));
        items.add(item);

        item = new MonetarySupportItem();
        item.setTitle(resources.getString(R.string.support_service_nordvpn_title));
        item.setDescription(resources.getString(R.string.support_service_nordvpn_description));
        item.setIconResId(R.drawable.nordvpn_logo);
        item.setType(resources.getString(R.string.support_type_sponsor));
        // This URL is a literal string rather than a resource. Each item's listener gets a
        // distinct event name, so clicks on different entries log separately.
        item.setOnClickListener(createTrackingClickListener("fragment_support_click_nordvpn", "https://go.nordvpn.net/aff_c?offer_id=525&aff_id=YOUR_AFFILIATE_ID"));
        items.add(item);

        // Three items in display order, handed to the new adapter as this same list.
        return items;
    }

    // Log the click event and open the URL
    private View.OnClickListener createTrackingClickListener(final String eventName, final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is read when the click happens, not when the listener is built;
                // eventName and url are captured as final values.
                AnalyticsUtils.logSimpleEvent(eventName, getContext());
                BrowserUtils.openUrl(getContext(), url);
            }
        };
    }

}
