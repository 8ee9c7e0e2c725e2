/*
 * Abstract binding base for a currency row layout. The constructor receives every view that has an
 * id but keeps only the two text views that show data. A subclass fills those views from
 * mCurrency. The two abstract setters are the typed entry points that the generic setVariable
 * dispatches to.
 */
package com.prirorio.cryptocurrency.cryptoconvert.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class CurrencyItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView abbreviationView;
    /**
     * The currency whose name and abbreviation are displayed; when it is null, both views get null
     * text.
     */
    @androidx.annotation.Nullable
    protected com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency mCurrency;
    @NonNull
    public final android.widget.TextView nameView;

    protected CurrencyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  android.widget.RelativeLayout bottomFragmentMultiMode, android.widget.RelativeLayout bottomFragmentSingleMode, android.widget.TextView container1From, android.widget.TextView abbreviationView, android.widget.ImageView currency1DropdownArrow, android.widget.ImageView currency1Icon, android.widget.Button currency1IsStale, android.widget.TextView nameView, android.widget.RelativeLayout currency1NameContainer, android.widget.EditText currency1Value, android.widget.RelativeLayout currencyContainer1, android.widget.RelativeLayout dividerView, android.widget.RelativeLayout fragmentContainer, android.view.View halfPoint, android.widget.ToggleButton modeChangeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.abbreviationView = abbreviationView;
        this.nameView = nameView;
    }

    /**
     * Typed setter for variable id 1; the subclass stores the value and schedules a rebind.
     */
    public abstract void setCurrency(@Nullable com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency currency);

    /**
     * Typed setter for variable id 2; the implementation ignores the value.
     */
    public abstract void setPresenter(@Nullable com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.CalculatorViewModel presenter);

}
