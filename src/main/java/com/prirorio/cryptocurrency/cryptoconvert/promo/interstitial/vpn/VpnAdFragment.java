/*
 * Inflates the VPN promo layout and connects its close view to the listener given at construction.
 * The fragment never removes itself and leaves that to the listener.
 */
package com.prirorio.cryptocurrency.cryptoconvert.promo.interstitial.vpn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.ui.ads.promo.CloseListener;

/**
 * VPN promo popup. Its close control calls the CloseListener.
 */
public class VpnAdFragment extends Fragment {
    private final CloseListener closeListener;

    public VpnAdFragment(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the view.
        View rootView = inflater.inflate(R.layout.fragment_vpn_ad, container, false);
        rootView.findViewById(R.id.vpn_ad_close).setOnClickListener(view -> closeListener.onClose());
        return rootView;
    }
}
