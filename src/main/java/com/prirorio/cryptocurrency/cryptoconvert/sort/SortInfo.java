/*
 * Holds the three values a sort entry needs for display: a string resource ID for its label, a
 * drawable resource ID for its icon, and the SortOrder it applies.
 */
package com.prirorio.cryptocurrency.cryptoconvert.sort;

import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;

/**
 * POJO to hold info that's needed to display a sort inside the app
 */
public class SortInfo {
    private int labelResId;
    private int iconResId;
    /**
     * Stays null until setSortOrder is called, and both int fields stay 0 until they are set.
     */
    private SortOrder sortOrder;

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setLabelResId(int labelResId) {
        this.labelResId = labelResId;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
