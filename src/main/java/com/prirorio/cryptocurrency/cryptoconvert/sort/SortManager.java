package com.prirorio.cryptocurrency.cryptoconvert.sort;

import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.enums.CurrencyType;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;
import com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers.ChangePeriod;
import com.prirorio.cryptocurrency.cryptoconvert.ui.movers_shakers.MoverType;

import java.util.Comparator;

/**
 * Helper class for: data that is shared amongst various sorts (ex: label and icon text/resource id)
 * comparators, etc.
 */
public class SortManager {
    private static final String TAG = "AppSortManager";
    /**
     * Fallback for unknown saved names in parseSortOrder and for unmatched values in
     * createComparator. It must stay a value that has its own case there.
     */
    public static final SortOrder DEFAULT_SORT_ORDER = SortOrder.MARKET_CAP_DESC;

    /**
     * Maps the saved sort name to the enums
     *
     * @param value the name that corresponds to the SortOrder enum
     * @return the SortOrder that corresponds with the passed-in value (the default sort if none matches)
     */
    public static SortOrder parseSortOrder(String value) {
        // Names must match exactly, case included. Anything else falls back to DEFAULT_SORT_ORDER
        // instead of throwing as SortOrder.valueOf would. A null value throws
        // NullPointerException, since a switch on a String calls hashCode.
        switch (value) {
            case "MARKET_CAP_DESC":
                return SortOrder.MARKET_CAP_DESC;
            case "MARKET_CAP_ASC":
                return SortOrder.MARKET_CAP_ASC;
            case "VALUE_ASC":
                return SortOrder.VALUE_ASC;
            case "VALUE_DESC":
                return SortOrder.VALUE_DESC;
            case "NAME_ASC":
                return SortOrder.NAME_ASC;
            case "NAME_DESC":
                return SortOrder.NAME_DESC;
            case "TICKER_ASC":
                return SortOrder.TICKER_ASC;
            case "TICKER_DESC":
                return SortOrder.TICKER_DESC;
            default:
                return DEFAULT_SORT_ORDER;

        }
    }

    /**
     * Used for currency pickers
     *
     * @param listTypeEnum the currency type of the list
     * @return a SortInfo object containing the sort info (specifically: labelResId is a String resource ID, and iconResId is a Drawable)
     */
    public static SortInfo getDefaultSortInfoForPicker(CurrencyType listTypeEnum) {
        Log.d(TAG, "getDefaultSortInfoForCurrencyPickerList() called. ListType: " + listTypeEnum);
        // Crypto lists default to largest market cap first; every other type defaults to highest
        // value first.
        if (listTypeEnum == CurrencyType.CRYPTO) {
            return createSortInfo(SortOrder.MARKET_CAP_DESC);
        } else {
            return createSortInfo(SortOrder.VALUE_DESC);
        }
    }

    /**
     * @param chosenEnum SortOrder whose info needs to be packaged into a SortInfo object
     * @return a SortInfo object containing the sort info (specifically: labelResId is a String resource ID, and iconResId is a Drawable)
     */
    public static SortInfo createSortInfo(SortOrder chosenEnum) {
        Log.d(TAG, "getSortInfoFromDefaultSortEnum() called. chosenEnum: " + chosenEnum);
        SortInfo sortInfo = new SortInfo();
        int labelResId;
        // Descending is the default icon and only the ASC cases replace it, so a new ascending
        // sort needs its own override here. Values without a case get the "not set" label with the
        // descending icon. A null chosenEnum throws NullPointerException at the switch.
        int iconResId = R.mipmap.sort_descending;

        switch (chosenEnum) {
            case MARKET_CAP_ASC:
                labelResId = R.string.list_sort_market_cap_asc;
                iconResId = R.mipmap.sort_ascending;
                break;
            case MARKET_CAP_DESC:
                labelResId = R.string.list_sort_market_cap_desc;
                break;
            case VALUE_ASC:
                labelResId = R.string.list_sort_value_asc;
                iconResId = R.mipmap.sort_ascending;
                break;
            case VALUE_DESC:
                labelResId = R.string.list_sort_value_desc;
                break;
            case NAME_ASC:
                labelResId = R.string.list_sort_name_asc;
                iconResId = R.mipmap.sort_ascending;
                break;
            case NAME_DESC:
                labelResId = R.string.list_sort_name_desc;
                break;
            case TICKER_ASC:
                labelResId = R.string.list_sort_ticker_asc;
                iconResId = R.mipmap.sort_ascending;
                break;
            case TICKER_DESC:
                labelResId = R.string.list_sort_ticker_desc;
                break;
            default:
                labelResId = R.string.settings_pro_not_set;
                break;
        }
        sortInfo.setIconResId(iconResId);
        sortInfo.setLabelResId(labelResId);
        sortInfo.setSortOrder(chosenEnum);
        return sortInfo;
    }

    /**
     * Creates a comparator over the price change of a period
     *
     * @param percent: whether or not we're comparing percentages (true: compare percent change, false: compare value change
     * @return sort that orders by price change, biggest gains first for winners and biggest losses first otherwise
     */
    public static Comparator<Currency> createChangeComparator(ChangePeriod period, boolean percent, MoverType moverType) {

        //determine if it's top winners or losers
        if (moverType == MoverType.WINNERS) {
            // The arguments are swapped in Double.compare so the largest gain sorts first. The
            // period and the percent-or-absolute choice are fixed when the comparator is built.
            return new Comparator<Currency>() {
                @Override
                public int compare(Currency one, Currency two) {
                    HistoricalPrice priceOne = getHistoricalPrice(period, one);
                    HistoricalPrice priceTwo = getHistoricalPrice(period, two);

                    //make sure both currencies have price data for the period
                    if (priceOne != null && priceTwo != null) {
                        if (percent) {
                            return Double.compare(priceTwo.getPriceChangePercent(), priceOne.getPriceChangePercent());
                        } else {
                            return Double.compare(priceTwo.getPriceChange(), priceOne.getPriceChange());
                        }
                    } else if (priceOne == null && priceTwo == null) {
                        return 0;
                    } else if (priceOne == null) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            };
        } else {
            // Natural order puts the most negative change, the biggest loss, first. For example,
            // changes of -12, 3 and -4 percent sort as -12, -4, 3. Currencies lacking data for the
            // period go after those that have it.
            return new Comparator<Currency>() {
                @Override
                public int compare(Currency one, Currency two) {
                    HistoricalPrice priceOne = getHistoricalPrice(period, one);
                    HistoricalPrice priceTwo = getHistoricalPrice(period, two);

                    //make sure both currencies have price data for the period
                    if (priceOne != null && priceTwo != null) {
                        if (percent) {
                            // Double.compare treats NaN as larger than any number, so a currency
                            // with a NaN change sorts after every real value in the losers list.
                            return Double.compare(priceOne.getPriceChangePercent(), priceTwo.getPriceChangePercent());
                        } else {
                            return Double.compare(priceOne.getPriceChange(), priceTwo.getPriceChange());
                        }
                    } else if (priceOne == null && priceTwo == null) {
                        return 0;
                    } else if (priceOne == null) {
                        return 1; //to make sure null items don't show up in top of list
                    } else {
                        return -1; //to make sure null items don't show up in top of list
                    }
                }
            };
        }
    }

    /**
     * A period without a case yields null, which the change comparators treat like a currency with
     * no data for that period. The currency itself must not be null.
     */
    private static HistoricalPrice getHistoricalPrice(ChangePeriod period, Currency currency) {
        switch (period) {
            case HOURLY:
                return currency.getHistorical1H();
            case DAILY:
                return currency.getHistorical1D();
            case WEEKLY:
                return currency.getHistorical7D();
            case MONTHLY:
                return currency.getHistorical30D();
            case YEAR_TO_DATE:
                return currency.getHistoricalYTD();
            case LAST_365:
                return currency.getHistorical365D();
            default:
                return null;
        }
    }

    /**
     * Used for dropdown menu/alert list
     *
     * @param menuId the ID of the menu item that was clicked
     * @return SortInfo containing the icon and label for a particular sort. Also contains the corresponding SortOrder
     */
    public static SortInfo createSortInfoFromMenu(int menuId) {
        Log.d(TAG, "getSortInfoFromSortMenuClick() called");
        SortInfo sortInfo = new SortInfo();
        SortOrder sort;
        int sortLabelResource;
        // Unlike createSortInfo, the icon here defaults to ascending, and only the DESC cases
        // switch it to descending.
        int sortIconResource = R.mipmap.sort_ascending;

        switch (menuId) {
            case R.id.setting_sort_market_cap_asc:
                sort = SortOrder.MARKET_CAP_ASC;
                sortLabelResource = R.string.list_sort_market_cap_asc;
                break;
            case R.id.setting_sort_market_cap_desc:
                sort = SortOrder.MARKET_CAP_DESC;
                sortLabelResource = R.string.list_sort_market_cap_desc;
                sortIconResource = R.mipmap.sort_descending;
                break;
            case R.id.setting_sort_value_asc:
                sort = SortOrder.VALUE_ASC;
                sortLabelResource = R.string.list_sort_value_asc;
                break;
            case R.id.setting_sort_value_desc:
                sort = SortOrder.VALUE_DESC;
                sortLabelResource = R.string.list_sort_value_desc;
                sortIconResource = R.mipmap.sort_descending;
                break;
            case R.id.setting_sort_name_asc:
                sort = SortOrder.NAME_ASC;
                sortLabelResource = R.string.list_sort_name_asc;
                break;
            case R.id.setting_sort_name_desc:
                sort = SortOrder.NAME_DESC;
                sortLabelResource = R.string.list_sort_name_desc;
                sortIconResource = R.mipmap.sort_descending;
                break;
            case R.id.setting_sort_ticker_asc:
                sort = SortOrder.TICKER_ASC;
                sortLabelResource = R.string.list_sort_ticker_asc;
                break;
            case R.id.setting_sort_ticker_desc:
                sort = SortOrder.TICKER_DESC;
                sortLabelResource = R.string.list_sort_ticker_desc;
                sortIconResource = R.mipmap.sort_descending;
                break;
            // An unknown menu ID yields MARKET_CAP_ASC with the "not set" label and ascending
            // icon, not DEFAULT_SORT_ORDER.
            default:
                sort = SortOrder.MARKET_CAP_ASC;
                sortLabelResource = R.string.settings_pro_not_set;
                break;
        }

        sortInfo.setSortOrder(sort);
        sortInfo.setIconResId(sortIconResource);
        sortInfo.setLabelResId(sortLabelResource);
        return sortInfo;
    }

    /**
     * Compares staleness and rank of two cryptocurrencies
     *
     * @param cryptoOne the first cryptocurrency to be compared
     * @param cryptoTwo the second cryptocurrency to be compared
     * @return the integer (-1, 0, or 1) that indicates which crypto should have sort priority. -1 means crypto one has priority, 1 means crypto two has priority, 0 means neither has priority in this regard
     */
    private static int compareStaleAndRank(Currency cryptoOne, Currency cryptoTwo) {
        //stale currencies go below up-to-date ones
        if (cryptoOne.getIsStale() && !cryptoTwo.getIsStale()) {
            return 1;
        } else if (!cryptoOne.getIsStale() && cryptoTwo.getIsStale()) {
            return -1;
        }

        //make sure zero ranks don't go to the top
        if (cryptoOne.getRank() == 0 && cryptoTwo.getRank() != 0) {
            return 1;
        } else if (cryptoOne.getRank() != 0 && cryptoTwo.getRank() == 0) {
            return -1;
        }

        // Reached when both are stale or both fresh, and both ranks are zero or both non-zero. The
        // caller then falls through to the price or market-cap comparison.
        return 0; //objects are identical in this regard
    }

    public static Comparator<Currency> createComparator(SortOrder comparatorEnum) {
        Comparator<Currency> comparator;

        switch (comparatorEnum) {
            case VALUE_ASC:
                comparator = new Comparator<Currency>() {
                    @Override
                    public int compare(Currency cryptoOne, Currency cryptoTwo) {
                        // Staleness and zero rank are checked before the value, in the same
                        // direction for ASC and DESC, so the sort direction never reverses them.
                        // For example, under VALUE_ASC a stale coin priced 0.01 still sorts after
                        // a fresh coin priced 500, and a rank-0 coin sorts after any ranked one.
                        int specialCaseCheck = compareStaleAndRank(cryptoOne, cryptoTwo);
                        if (specialCaseCheck != 0) {
                            return specialCaseCheck;
                        }

                        return Double.compare(cryptoOne.getPrice(), cryptoTwo.getPrice());
                    }
                };
                break;
            case VALUE_DESC:
                comparator = new Comparator<Currency>() {
                    @Override
                    public int compare(Currency cryptoOne, Currency cryptoTwo) {
                        int specialCaseCheck = compareStaleAndRank(cryptoOne, cryptoTwo);
                        if (specialCaseCheck != 0) {
                            return specialCaseCheck;
                        }

                        return Double.compare(cryptoTwo.getPrice(), cryptoOne.getPrice());

                    }
                };
                break;
            case MARKET_CAP_ASC:
                comparator = new Comparator<Currency>() {
                    @Override
                    public int compare(Currency cryptoOne, Currency cryptoTwo) {
                        int specialCaseCheck = compareStaleAndRank(cryptoOne, cryptoTwo);
                        if (specialCaseCheck != 0) {
                            return specialCaseCheck;
                        }

                        return Double.compare(cryptoOne.getMarketCap(), cryptoTwo.getMarketCap());
                    }
                };
                break;
            case MARKET_CAP_DESC:
                comparator = new Comparator<Currency>() {
                    @Override
                    public int compare(Currency cryptoOne, Currency cryptoTwo) {
                        int specialCaseCheck = compareStaleAndRank(cryptoOne, cryptoTwo);
                        if (specialCaseCheck != 0) {
                            return specialCaseCheck;
                        }

                        return Double.compare(cryptoTwo.getMarketCap(), cryptoOne.getMarketCap());
                    }
                };
                break;
            case NAME_ASC:
                comparator = new Comparator<Currency>() {
                    @Override
                    public int compare(Currency one, Currency two) {
                        return one.getName().toLowerCase().compareTo(two.getName().toLowerCase());
                    }
                };
                break;
            case NAME_DESC:

                comparator = new Comparator<Currency>() {
                    @Override
                    public int compare(Currency one, Currency two) {
                        return two.getName().toLowerCase().compareTo(one.getName().toLowerCase());
                    }
                };
                break;
            case TICKER_ASC:
                comparator = new Comparator<Currency>() {
                    @Override
                    public int compare(Currency one, Currency two) {
                        return one.getAbbreviation().toLowerCase().compareTo(two.getAbbreviation().toLowerCase());
                    }
                };
                break;
            case TICKER_DESC:
                comparator = new Comparator<Currency>() {
                    @Override
                    public int compare(Currency one, Currency two) {
                        return two.getAbbreviation().toLowerCase().compareTo(one.getAbbreviation().toLowerCase());
                    }
                };
                break;
            default:
                // This ends after one extra call only because DEFAULT_SORT_ORDER has its own case
                // above; a default without a case would recurse until StackOverflowError. A null
                // comparatorEnum throws at the switch before reaching here.
                comparator = createComparator(DEFAULT_SORT_ORDER);
                break;
        }
        return comparator;
    }
}
