package com.prirorio.cryptocurrency.cryptoconvert.ui.loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.R;

/**
 * The loader fragment is a simple fragment that displays a loading message.
 */
public class LoaderFragment extends Fragment {
    private LoaderViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the view model
        viewModel = new ViewModelProvider(this).get(LoaderViewModel.class);

        // Inflate the fragment and configure to show a sub-message
        View rootView = inflater.inflate(R.layout.fragment_loader, container, false);
        final TextView subText = rootView.findViewById(R.id.loader_sub_message);
        // The sub-message text view follows every message the view model publishes.
        viewModel.getMessage().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                subText.setText(message);
            }
        });

        // Set default message
        setSubtitle(getResources().getString(R.string.progress_dialog_sub_title));

        return rootView;
    }

    /**
     * Call only after onCreateView, because viewModel is assigned there and is null before that.
     */
    public void setSubtitle(String message) {
        viewModel.setMessage(message);
    }

}
