/*
 * Binds a Currency's name and abbreviation into the two text views of the currency row layout. The
 * setters record what changed as bits in dirtyFlags and then request a rebind. executeBindings
 * later takes and clears those bits under the lock and writes the texts only when a relevant bit
 * is set. Bit 0x2 marks a new currency and bit 0x4 a full invalidation. The presenter variable is
 * accepted by setVariable but changes nothing.
 */
package com.prirorio.cryptocurrency.cryptoconvert.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prirorio.cryptocurrency.cryptoconvert.R;

public class CurrencyItemBindingImpl extends CurrencyItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * There are no included layouts; sViewsWithIds maps the ids of views that are not data-bound
     * to their slots in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set so a first pass would write everything, but the constructor's
     * invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1L;

    public CurrencyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Uses 16 slots: 0 is the root, 1 and 2 are the bound text views, and 3 to 15 are the ids
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    @Override
    public void setCurrency(com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency currency) {
        // The field is set before the flag, so the rebind requested below reads the new currency.
        this.mCurrency = currency;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Tells property-change listeners that variable id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.currency_container_1, 3);
        sViewsWithIds.put(R.id.container_1_from, 4);
        sViewsWithIds.put(R.id.currency_1_name_container, 5);
        sViewsWithIds.put(R.id.currency_1_icon, 6);
        sViewsWithIds.put(R.id.currency1_dropdown_arrow, 7);
        sViewsWithIds.put(R.id.currency_1_is_stale, 8);
        sViewsWithIds.put(R.id.currency_1_value, 9);
        sViewsWithIds.put(R.id.divider_view, 10);
        sViewsWithIds.put(R.id.half_point, 11);
        sViewsWithIds.put(R.id.bottom_fragment_single_mode, 12);
        sViewsWithIds.put(R.id.bottom_fragment_multi_mode, 13);
        sViewsWithIds.put(R.id.mode_change_button, 14);
        sViewsWithIds.put(R.id.fragment_container, 15);
    }

    /**
     * Variable ids: 1 is currency, 2 is presenter. Any other id is not a variable of this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value of the wrong type for either id throws ClassCastException from the cast.
        if (1 == variableId) {
            setCurrency((com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency) variable);
        } else if (2 == variableId) {
            setPresenter((com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.CalculatorViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so changes inside a Currency
        // show up only after setCurrency or invalidateAll runs again.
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
    public void setPresenter(@Nullable com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.CalculatorViewModel presenter) {
        // presenter setter not used
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, so any pending bit is replaced by 0x4, which still
            // passes the 0x6 mask in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private CurrencyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes abbreviationView and bindings[2] becomes nameView; the other slots
        // go to parameters the base does not store.
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[13], (android.widget.RelativeLayout) bindings[12], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[1], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[6], (android.widget.Button) bindings[8], (android.widget.TextView) bindings[2], (android.widget.RelativeLayout) bindings[5], (android.widget.EditText) bindings[9], (android.widget.RelativeLayout) bindings[3], (android.widget.RelativeLayout) bindings[10], (android.widget.RelativeLayout) bindings[15], (android.view.View) bindings[11], (android.widget.ToggleButton) bindings[14]);
        // Clears the views' layout tags once mapBindings has used them to fill the bindings array.
        this.abbreviationView.setTag(null);
        this.nameView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and reset in one locked step, so a setter that runs during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency mCurrency = this.mCurrency;
        String currencyAbbreviation = null;
        String currencyName = null;

        // Mask 0x6 covers the currency bit 0x2 and the invalidation bit 0x4; for example, flags
        // 0x4 & 0x6 = 0x4, so a full invalidation also refreshes both texts.
        if(((dirtyFlags & 0x6L) != 0) && (mCurrency != null)) {
            // read Currency.name
            currencyName = mCurrency.getName();
            // read Currency.abbreviation
            currencyAbbreviation = mCurrency.getAbbreviation();
        }
        // Runs even when mCurrency is null, so clearing the currency sets both texts to null.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.abbreviationView, currencyAbbreviation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, currencyName);
        }
    }

}
