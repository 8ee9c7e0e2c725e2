/*
 * Shows a news string from CryptoNewsViewModel in a single text view. onCreateView gets the view
 * model, inflates the layout, and observes the news LiveData, so every new value is written into
 * the text view.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.crypto_news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.R;

public class CryptoNewsFragment extends Fragment {

    private CryptoNewsViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // reused when the view is recreated, for example after a configuration change.
        viewModel =
                new ViewModelProvider(this).get(CryptoNewsViewModel.class);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_crypto_news, container, false);
        final TextView newsView = root.findViewById(R.id.text_crypto_news);
        // The observer is tied to the view's lifecycle, so text updates stop once this view is
        // destroyed.
        viewModel.getNews().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String news) {
                newsView.setText(news);
            }
        });
        return root;
    }
}
