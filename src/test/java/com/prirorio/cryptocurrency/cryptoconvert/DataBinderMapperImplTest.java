/*
 * Inflates the two calculator layouts through DataBindingUtil and checks the bindings it returns.
 * The view fields must point at the layout's views, and bound currencies must reach their text.
 * The second test calls the mapper directly with a view from one layout and another layout's id.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.prirorio.cryptocurrency.cryptoconvert.databinding.CurrencyItemBinding;
import com.prirorio.cryptocurrency.cryptoconvert.databinding.CurrencyValueBinding;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.price_calculator.single_mode.SingleModeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void dataBindingUtilBindsBothCalculatorLayouts() {
        // The binding type is inferred from the assignment, so a mapper that maps this layout to
        // another class fails here with a ClassCastException.
        CurrencyItemBinding calculator = DataBindingUtil.inflate(inflater, R.layout.fragment_price_calculator, null, false);
        calculator.setCurrency(new Currency("Bitcoin", "BTC", 40000, true));
        // Bindings apply lazily; executePendingBindings pushes the new currency into the views
        // before their text is read.
        calculator.executePendingBindings();
        assertSame(calculator.getRoot().findViewById(R.id.currency_1_name), calculator.nameView);
        assertEquals("BTC", calculator.abbreviationView.getText().toString());

        CurrencyValueBinding singleMode = DataBindingUtil.inflate(inflater, R.layout.fragment_single_mode, null, false);
        assertSame(singleMode.getRoot().findViewById(R.id.currency_2_abbreviation), singleMode.abbreviationView);
        SingleModeViewModel secondary = new SingleModeViewModel();
        secondary.setCurrency(new Currency("Ether", "ETH", 2000, true));
        // setVariable returns true only if the binding accepts this id and value.
        assertTrue(singleMode.setVariable(3, secondary));
        singleMode.executePendingBindings();
        assertEquals("Ether", singleMode.nameView.getText().toString());
    }

    @Test
    public void aViewWithAnotherLayoutsTagIsRejected() {
        // Inflated without data binding, so the mapper is asked about this view under a layout id
        // that does not match it.
        View singleMode = inflater.inflate(R.layout.fragment_single_mode, null);

        assertThrows(IllegalArgumentException.class,
                () -> new DataBinderMapperImpl().getDataBinder(null, singleMode, R.layout.fragment_price_calculator));
    }
}
