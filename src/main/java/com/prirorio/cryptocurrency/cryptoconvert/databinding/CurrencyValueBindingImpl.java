/*
 * Shows the name and abbreviation of the currency returned by a SingleModeViewModel in two text
 * views. setVariable stores the view model, sets bit 0x1 in dirtyFlags and requests a rebind,
 * while invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the lock,
 * reads getCurrency() once, and writes both texts if either bit was set. Because the currency is
 * read only during a pass, a change inside the view model shows only after the next setVariable or
 * invalidateAll.
 */
package com.prirorio.cryptocurrency.cryptoconvert.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.single_mode.SingleModeViewModel;

public class CurrencyValueBindingImpl extends CurrencyValueBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * All bits are set at first; the constructor's invalidateAll replaces this value with 0x2.
     */
    private long dirtyFlags = -1L;

    public CurrencyValueBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Uses 12 slots: 0 is the root, 1 and 2 are the bound text views, and 3 to 11 are the ids
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_currency_swap, 3);
        sViewsWithIds.put(R.id.currency_container_2, 4);
        sViewsWithIds.put(R.id.currency_2_from, 5);
        sViewsWithIds.put(R.id.currency_2_abbreviation_container, 6);
        sViewsWithIds.put(R.id.currency_2_icon, 7);
        sViewsWithIds.put(R.id.currency2_dropdown_arrow, 8);
        sViewsWithIds.put(R.id.currency_2_is_stale, 9);
        sViewsWithIds.put(R.id.currency_2_value, 10);
        sViewsWithIds.put(R.id.currency_2_value_copy, 11);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing in one locked step means a setVariable that runs during this
            // pass marks the next pass instead of being dropped.
            this.dirtyFlags = 0;
        }
        SingleModeViewModel mViewModel = this.mViewModel;
        String currency2Abbreviation = null;
        String currency2Name = null;

        // 0x3 joins the view model bit 0x1 and the invalidation bit 0x2; for example, after only
        // setVariable, flags 0x1 & 0x3 = 0x1, so the texts are refreshed.
        if(((dirtyFlags & 0x3L) != 0)) {
            com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency viewModelGetSecondaryCurrency = null;
            if((mViewModel != null)) {
                // read mViewModel.getCurrency()
                viewModelGetSecondaryCurrency = mViewModel.getCurrency();
            }
            // A null view model or a null currency leaves both strings null, and both views then
            // get null text.
            if((viewModelGetSecondaryCurrency != null)) {
                // read Currency.abbreviation
                currency2Abbreviation = viewModelGetSecondaryCurrency.getAbbreviation();
                // read Currency.name
                currency2Name = viewModelGetSecondaryCurrency.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.abbreviationView, currency2Abbreviation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, currency2Name);
        }
    }

    /**
     * Variable id 3 is viewModel. Any other id is not a variable of this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (3 == variableId) {
            this.mViewModel = (SingleModeViewModel) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Notifies property-change listeners of id 3, the same id setVariable accepts.
            notifyPropertyChanged(3);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so this never marks anything
        // dirty.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed; 0x2 on its own still passes the 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private CurrencyValueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes abbreviationView and bindings[2] becomes nameView; the remaining
        // slots go to parameters the base does not keep.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[3], (android.widget.TextView) bindings[1], (android.widget.RelativeLayout) bindings[6], (android.widget.ImageView) bindings[8], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[7], (android.widget.Button) bindings[9], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[10], (android.widget.ImageView) bindings[11], (android.widget.RelativeLayout) bindings[4]);
        this.abbreviationView.setTag(null);
        this.nameView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
