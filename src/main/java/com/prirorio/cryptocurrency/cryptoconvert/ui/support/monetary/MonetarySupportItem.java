/*
 * Plain data holder for one support list row: an icon resource id, a title, a type label, a
 * description, and the click listener run when the row is tapped. Nothing is validated, and unset
 * fields stay 0 or null until a setter runs. The adapter reads every field on each bind.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.support.monetary;

import android.view.View;

public class MonetarySupportItem {

    private int iconResId;
    private String title;
    private String type;
    private String description;

    private View.OnClickListener onClickListener;

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
