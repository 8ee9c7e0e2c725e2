/*
 * Checks how CurrencyResIds picks a drawable for a Currency. The same code maps to a coin icon
 * when the currency is crypto and to a country flag when it is fiat, and an unknown code maps to
 * 0.
 */
package com.prirorio.cryptocurrency.cryptoconvert.flags;

import static org.junit.Assert.assertEquals;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyResIdsTest {

    @Test
    public void cryptoCodesUseCoinIconsAndFiatCodesUseFlags() {
        assertEquals(R.drawable.gbp, CurrencyResIds.getCurrencyResId(new Currency("Coin", "GBP", 1, true)));
        assertEquals(R.drawable.united_kingdom, CurrencyResIds.getCurrencyResId(new Currency("British Pound", "GBP", 1, false)));
        assertEquals(0, CurrencyResIds.getCurrencyResId(new Currency("Unknown", "QQQQ", 1, true)));
    }
}
