/*
 * Builds the about screen by inflating its layout, setting a fixed version label and making this
 * fragment the click listener for seven views. When a view is clicked, onClick maps its id to an
 * analytics event name and a URL string resource, logs the event, then opens the URL in a browser
 * if it is not empty. rootView must be assigned before the helper methods run, because they and
 * onClick look up views and the context through it.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.about;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prirorio.cryptocurrency.cryptoconvert.util.StringUtils;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;

public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView before any listener is bound, so onClick can always read its
     * context.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The provider scopes the ViewModel to this fragment, so the same instance is returned
        // across configuration changes.
        AboutViewModel aboutViewModel =
                new ViewModelProvider(this).get(AboutViewModel.class);
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        showAppVersion();
        bindClickListeners();
        return rootView;
    }

    /**
     * Show the app version on the about screen.
     */
    private void showAppVersion() {
        final TextView appVersionTextView = rootView.findViewById(R.id.about_app_version);
        appVersionTextView.setText("v4.08");
    }

    /**
     * Handles binding the click listeners for the various views on the about screen.
     */
    private void bindClickListeners() {
        // Each lookup expects the id in the inflated layout; a missing id yields null and the
        // setOnClickListener call then throws.
        Button nomicsLogo = rootView.findViewById(R.id.about_nomics_logo);
        nomicsLogo.setOnClickListener(this);

        TextView releaseNotes = rootView.findViewById(R.id.about_release_notes);
        releaseNotes.setOnClickListener(this);

        TextView privacyPolicy = rootView.findViewById(R.id.about_privacy_policy);
        privacyPolicy.setOnClickListener(this);

        TextView faq = rootView.findViewById(R.id.about_faq);
        faq.setOnClickListener(this);

        TextView footerCopyright = rootView.findViewById(R.id.mnm_footer_copyright);
        footerCopyright.setOnClickListener(this);

        ImageView footerInstagram = rootView.findViewById(R.id.mnm_footer_instagram);
        footerInstagram.setOnClickListener(this);

        ImageView footerTwitter = rootView.findViewById(R.id.mnm_footer_twitter);
        footerTwitter.setOnClickListener(this);
    }

    /**
     * Click handler for the various views on the About screen.  Analytics events are raised
     * in order to track interactions with screen elements.  Based on the button clicked, the appropriate
     * url is launched.
     *
     * @param view view that was clicked in order to determine which url to load.
     */
    @Override
    public void onClick(View view) {
        Resources resources = getResources();
        Context context = rootView.getContext();
        // Starts empty so that a view without a matching case leaves nothing to open.
        String url = "";

        switch (view.getId()) {
            case R.id.about_nomics_logo:
                // Each case logs its event before the URL is looked up, so a click is recorded
                // even if no browser opens it.
                AnalyticsUtils.logSimpleEvent("fragment_about_click_nomics_attribution", context);
                url = resources.getString(R.string.nomics_attribution_url);
                break;

            case R.id.about_release_notes:
                AnalyticsUtils.logSimpleEvent("fragment_about_click_release_notes", context);
                url = resources.getString(R.string.cryptoconvert_release_notes_url);
                break;

            case R.id.about_privacy_policy:
                AnalyticsUtils.logSimpleEvent("fragment_about_click_privacy_policy", context);
                url = resources.getString(R.string.cryptoconvert_privacy_policy_url);
                break;

            case R.id.about_faq:
                AnalyticsUtils.logSimpleEvent("fragment_about_click_faq", context);
                url = resources.getString(R.string.cryptoconvert_faq_url);
                break;

            /*
            Footer click events link the related URLs
             */
            case R.id.mnm_footer_copyright:
                AnalyticsUtils.logSimpleEvent("fragment_about_click_mnm_website", context);
                url = resources.getString(R.string.mnm_applications_website_url);
                break;

            case R.id.mnm_footer_twitter:
                AnalyticsUtils.logSimpleEvent("fragment_about_click_twitter", context);
                url = resources.getString(R.string.mnm_applications_twitter_url);
                break;

            case R.id.mnm_footer_instagram:
                AnalyticsUtils.logSimpleEvent("fragment_about_click_instagram", context);
                url = resources.getString(R.string.mnm_applications_instagram_url);
                break;

            // Any other view id falls through to here and keeps the URL empty.
            default:
                url = "";
        }

        // open the url if it is not empty
        if (StringUtils.isNotEmpty(url)) {
            // Uses the fragment's own context for launching, while the analytics calls above use
            // the context of rootView.
            BrowserUtils.openUrl(getContext(), url);
        }

    }
}
