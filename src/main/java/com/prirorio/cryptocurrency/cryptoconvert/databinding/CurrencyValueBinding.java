/*
 * Abstract binding base for a layout that shows a second currency. It keeps only the abbreviation
 * and name text views from the views given to the constructor, and its subclass fills them from
 * the currency that mViewModel returns.
 */
package com.prirorio.cryptocurrency.cryptoconvert.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.single_mode.SingleModeViewModel;

public abstract class CurrencyValueBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView abbreviationView;
    /**
     * Both texts come from this view model through getCurrency(). It may be null.
     */
    @androidx.annotation.Nullable
    protected SingleModeViewModel mViewModel;
    @NonNull
    public final android.widget.TextView nameView;

    protected CurrencyValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   android.widget.Button buttonCurrencySwap, android.widget.TextView abbreviationView, android.widget.RelativeLayout currency2AbbreviationContainer, android.widget.ImageView currency2DropdownArrow, android.widget.TextView currency2From, android.widget.ImageView currency2Icon, android.widget.Button currency2IsStale, android.widget.TextView nameView, android.widget.TextView currency2Value, android.widget.ImageView currency2ValueCopy, android.widget.RelativeLayout currencyContainer2) {
        super(_bindingComponent, _root, _localFieldCount);
        // The other views passed in, such as the swap button and the copy image, are not stored
        // here.
        this.abbreviationView = abbreviationView;
        this.nameView = nameView;
    }

}
