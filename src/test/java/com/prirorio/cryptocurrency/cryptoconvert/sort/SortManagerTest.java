/*
 * Checks SortManager's comparators, the parsing of saved sort names and the mapping of menu items
 * to a SortInfo. sorted copies the given currencies into a mutable list, sorts it with the
 * comparator for one order and returns the tickers in the resulting order.
 */
package com.prirorio.cryptocurrency.cryptoconvert.sort;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.tickers;
import static org.junit.Assert.assertEquals;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortManagerTest {

    private final Date now = new Date();

    private List<String> sorted(SortOrder order, Currency... currencies) {
        List<Currency> list = new ArrayList<>(Arrays.asList(currencies));
        list.sort(SortManager.createComparator(order));
        return tickers(list);
    }

    @Test
    public void eachOrderSortsByItsFieldAndDirection() {
        // The names, tickers and prices are chosen so each order gives a different sequence: the
        // names Alpha, Beta, Gamma run opposite to the tickers ZZZ, MMM, AAA.
        Currency a = currency("Alpha", "ZZZ", 5, true, 3, now);
        Currency b = currency("Beta", "MMM", 50, true, 1, now);
        Currency c = currency("Gamma", "AAA", 0.5, true, 2, now);
        assertEquals(Arrays.asList("AAA", "ZZZ", "MMM"), sorted(SortOrder.VALUE_ASC, a, b, c));
        // Here the expected order follows the prices 50, 5, 0.5, not the ranks 1, 3, 2.
        assertEquals(Arrays.asList("MMM", "ZZZ", "AAA"), sorted(SortOrder.MARKET_CAP_DESC, a, b, c));
        assertEquals(Arrays.asList("ZZZ", "MMM", "AAA"), sorted(SortOrder.NAME_ASC, a, b, c));
        assertEquals(Arrays.asList("AAA", "MMM", "ZZZ"), sorted(SortOrder.NAME_DESC, a, b, c));
        assertEquals(Arrays.asList("AAA", "MMM", "ZZZ"), sorted(SortOrder.TICKER_ASC, a, b, c));
        // The inputs are passed in a different order to show the result does not depend on it.
        assertEquals(Arrays.asList("ZZZ", "MMM", "AAA"), sorted(SortOrder.TICKER_DESC, c, a, b));
    }

    @Test
    public void staleAndUnrankedCoinsSinkWhicheverTheDirection() {
        Currency stale = currency("Stale", "STL", 0.01, true, 1, now);
        stale.setIsStale(true);
        Currency unranked = currency("Unranked", "UNR", 0.02, true, 0, now);
        Currency fresh = currency("Fresh", "FRS", 500, true, 2, now);
        // Fresh comes first, then the rank 0 coin, then the stale one, in both directions, even
        // though the stale coin has the lowest price and rank 1.
        assertEquals(Arrays.asList("FRS", "UNR", "STL"), sorted(SortOrder.VALUE_ASC, stale, unranked, fresh));
        assertEquals(Arrays.asList("FRS", "UNR", "STL"), sorted(SortOrder.VALUE_DESC, stale, unranked, fresh));
    }

    @Test
    public void savedNamesAndMenuItemsMapToTheirOrder() {
        assertEquals(SortOrder.TICKER_DESC, SortManager.parseSortOrder("TICKER_DESC"));
        // Parsing is case-sensitive, so a lower-case name is not matched and falls back to
        // DEFAULT_SORT_ORDER.
        assertEquals(SortManager.DEFAULT_SORT_ORDER, SortManager.parseSortOrder("ticker_desc"));
        SortInfo info = SortManager.createSortInfoFromMenu(R.id.setting_sort_value_desc);
        assertEquals(SortOrder.VALUE_DESC, info.getSortOrder());
        assertEquals(R.mipmap.sort_descending, info.getIconResId());
    }
}
