/*
 * Hosts the currency picker and reacts to taps on its rows. onCreateView inflates the catalog
 * layout and puts a new CurrencyPickerFragment, with this fragment as its listener, into the
 * picker container. A tap on a crypto currency logs an analytics event and opens
 * CurrencyInfoActivity with that currency. A tap on any other currency shows a toast. Favorite
 * clicks reach this fragment but have no effect here.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prirorio.cryptocurrency.cryptoconvert.FragmentTags;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerFragment;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerListener;
import com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info.CurrencyInfoActivity;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;

public class CurrencyCatalogFragment extends Fragment implements CurrencyPickerListener {

    /**
     * Kept from onCreateView so the click handler can get a context for analytics.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_currency_catalog, container, false);

        CurrencyPickerFragment currencyPickerFragment = new CurrencyPickerFragment(this);
        // The transaction uses the activity's fragment manager, not getChildFragmentManager.
        // replace removes whatever fragment is already in the container, so a recreated view holds
        // one picker, not a stack of them.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.currency_picker_fragment_container, currencyPickerFragment, FragmentTags.currencyPickerTag);
        // commit schedules the transaction instead of running it at once.
        fragmentTransaction.commit();

        return rootView;
    }

    /**
     * Favorite toggles cause no action in the catalog.
     */
    @Override
    public void onCurrencyListItemFavoriteClicked(Currency currency) {
    }

    /**
     * CurrencyAdapter calls this on a row tap. Null is ignored; non-crypto currencies only get a
     * toast.
     */
    @Override
    public void onCurrencyListItemClick(Currency currency) {
        Log.d("CurrencyCatalogFragment", "onCurrencyListItemClick() clicked - currency: " + currency);

        if (currency != null && currency.getIsCrypto()) {
            // The event is logged with a fixed source tag before the activity starts, so it is
            // recorded even if the launch fails.
            AnalyticsUtils.logExtendedInfoOpened("extended_info_source_currency_picker", rootView.getContext(), currency);
            Intent intent = new Intent(getContext(), CurrencyInfoActivity.class);
            // The currency travels as an Intent extra under the key "currency", so Currency must
            // be Serializable or Parcelable, and CurrencyInfoActivity must read the same key.
            intent.putExtra("currency", currency);
            getContext().startActivity(intent);
        } else if (currency != null) {
            String message = getResources().getString(R.string.extended_info_crypto_only_message);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
