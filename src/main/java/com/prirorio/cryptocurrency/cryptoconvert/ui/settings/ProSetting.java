/*
 * Custom settings row that inflates its own layout into itself and exposes setters for the icon,
 * label, value, row click and tooltip click. Icons go through GlideImageLoader from a Drawable, a
 * resource id, or a URL with the app icon as placeholder.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;

public class ProSetting extends RelativeLayout {
    private ImageView icon;
    private TextView settingLabel;
    private TextView settingValue;
    private Button tooltipButton;
    private RelativeLayout parentContainer;

    /**
     * This two-argument constructor is the one layout inflation uses when the view appears in XML.
     * Child views are looked up right away, so every setter can use them.
     */
    public ProSetting(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaches the pro_setting layout to this view, which is why the findViewById calls that
        // follow search inside it.
        inflate(getContext(), R.layout.pro_setting, this);

        icon = findViewById(R.id.settings_pro_icon);
        settingLabel = findViewById(R.id.settings_pro_label);
        settingValue = findViewById(R.id.settings_pro_value);
        tooltipButton = findViewById(R.id.settings_pro_info_tooltip);
        parentContainer = findViewById(R.id.settings_pro_parent_container);

        if (settingLabel == null) {
            Log.d(TAG, "settingLabel == null.");
        } else {
            Log.d(TAG, "settingLabel != null! We should be good.");
        }
    }

    public ImageView getIconImageView() {
        return icon;
    }

    public void setIcon(Drawable drawable) {
        GlideImageLoader.loadDrawableImage(getContext(), drawable, icon);
    }

    /**
     * The listener goes on the inner container rather than on this view, so taps anywhere in that
     * container trigger it.
     */
    public void setSettingClickListener(OnClickListener listener) {
        if (parentContainer == null) {
            Log.d(TAG, "parentContainer == null in onclicklistener");
        }
        parentContainer.setOnClickListener(listener);
    }

    public void setSettingValue(String value) {
        ViewUtils.setText(settingValue, value);
    }

    public void setSettingsLabel(String label) {
        ViewUtils.setText(settingLabel, label);
    }

    /**
     * Passing null removes any tooltip listener.
     */
    public void setToolTipListener(@Nullable OnClickListener listener) {
        tooltipButton.setOnClickListener(listener);
    }

    // A resource id of 0 means no local icon, so the logo URL is loaded instead.
    public void loadIcon(int iconResId, String logoUrl) {
        if (iconResId != 0) {
            GlideImageLoader.loadResourceImage(getContext(), iconResId, icon);
        } else {
            // R.mipmap.ic_round is passed as the placeholder for the URL load.
            GlideImageLoader.loadUrlImage(getContext(), logoUrl, R.mipmap.ic_round, icon);
        }
    }

    private static final String TAG = "ProSetting";
}
