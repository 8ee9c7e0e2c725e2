/*
 * Inflates the Pro price notice layout and forwards clicks on its close view to the listener
 * passed in. Removing the fragment is left to that listener.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.ads.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirorio.cryptocurrency.cryptoconvert.R;

/**
 * Promo popup telling that the Pro price goes up. Its close control calls the CloseListener.
 */
public class ProPriceIncreaseFragment extends Fragment {
    private final CloseListener closeListener;

    public ProPriceIncreaseFragment(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager, not this call, attaches the view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_pro_price_increase, container, false);
        rootView.findViewById(R.id.pro_price_increase_close).setOnClickListener(view -> closeListener.onClose());
        return rootView;
    }
}
