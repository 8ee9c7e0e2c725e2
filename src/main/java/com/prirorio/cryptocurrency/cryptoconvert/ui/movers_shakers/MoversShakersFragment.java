/*
 * Shows two swipeable pages, winners and losers, under a tab bar. A ViewPager2 with a state
 * adapter creates one tab fragment per page and passes it the mover type as a string argument. A
 * TabLayoutMediator keeps the tabs and pages in sync. Once the mediator has created the tabs, each
 * one gets an inflated text header.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prirorio.cryptocurrency.cryptoconvert.R;

public class MoversShakersFragment extends Fragment {
    /**
     * Kept from onCreateView so later steps can find views in it. It is the same view that
     * onViewCreated receives.
     */
    private View rootView;

    private WinnerLoserTabAdapter pagerAdapter;
    private ViewPager2 pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MoversShakersFragment", "onCreateView() called in MoversShakersFragment");

        rootView = inflater.inflate(R.layout.fragment_movers_shakers, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Passing the fragment ties the page fragments to this fragment's child fragment manager
        // and lifecycle.
        pagerAdapter = new WinnerLoserTabAdapter(this);
        pager = rootView.findViewById(R.id.movers_shakers_pager);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);

        // Tabs are given custom header views afterwards, so nothing is configured here
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout,
                pager,
                (tab, position) -> {
                });
        // attach() creates one tab per adapter page, and this must happen before createTabIcons
        // looks tabs up by index.
        tabLayoutMediator.attach();

        createTabIcons(tabLayout);
    }

    private void createTabIcons(TabLayout tabLayout) {
        Log.d("MoversShakersFragment", "createTabIcons() called");

        Context context = rootView.getContext();

        // Inflated with no parent because the tab takes the view as its custom view.
        TextView winnersHeader = (TextView) LayoutInflater
                .from(context)
                .inflate(R.layout.movers_shakers_tab_header, null);
        winnersHeader.setText(getResources().getString(R.string.movers_shakers_winners_title));
        // getTabAt(0) and getTabAt(1) exist because the adapter reports two pages, so a change to
        // the page count must keep these indexes valid.
        tabLayout.getTabAt(0).setCustomView(winnersHeader);

        TextView losersHeader = (TextView) LayoutInflater
                .from(context)
                .inflate(R.layout.movers_shakers_tab_header, null);
        losersHeader.setText(getResources().getString(R.string.movers_shakers_losers_title));
        tabLayout.getTabAt(1).setCustomView(losersHeader);
    }

    public class WinnerLoserTabAdapter extends FragmentStateAdapter {

        public WinnerLoserTabAdapter(Fragment fragment) {
            super(fragment);

            Log.d("MoversShakersFragment", "WinnerLoserTabAdapter() called");
        }

        @Override
        public Fragment createFragment(int position) {
            Log.d("MoversShakersFragment", "createFragment() called, position: " + position);

            // Page 0 is winners and every other position is losers, matching the header order set
            // in createTabIcons.
            MoverType moverType = (position == 0) ? MoverType.WINNERS : MoverType.LOSERS;
            Fragment fragment = new MoversShakersTabFragment();
            Bundle args = new Bundle();
            // The type travels as its toString text under this key.
            args.putString("movers_shakers_type_key", moverType.toString());
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

}
