/*
 * Shows the Pro upgrade screen: onCreateView gets a fragment-scoped ProUpsellViewModel, inflates
 * the upsell layout and wires its upgrade button. A tap logs an analytics event and then opens, in
 * a browser, the store address held in a string resource.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.pro_advertisement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;

public class ProUpsellFragment extends Fragment {
    private ProUpsellViewModel viewModel;
    /**
     * Set in onCreateView before setupUpgradeButton runs, because the button lookup searches this
     * view.
     */
    private View rootView;

    @Nullable @Override
    public View onCreateView(@NonNull  LayoutInflater inflater,
                             @Nullable  ViewGroup container,
                             @Nullable  Bundle savedInstanceState) {
        // A ViewModelProvider scoped to this fragment returns the same instance across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(ProUpsellViewModel.class);
        ProUpsellBinder binder = new ProUpsellBinder(viewModel);

        rootView = inflater.inflate(R.layout.fragment_pro_upsell, container, false);

        setupUpgradeButton();
        return rootView;
    }

    private void setupUpgradeButton() {
        Button upgradeButton = rootView.findViewById(R.id.pro_upsell_button_upgrade);

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logSimpleEvent("fragment_pro_upsell_click_store_button", getContext());
                // The URL comes from a string resource id, so the address can change without
                // touching this code.
                BrowserUtils.openUrl(getContext(), R.string.cryptoconvert_pro_url);
            }
        });
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onResume() {
        Log.d(TAG, "onResume() called.");
        super.onResume();
    }

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    private static final String TAG = "ProUpsellFragment";
}
