/*
 * Drives the extended information screen for the currency held in the view model: the header
 * price, market figures, description, five price-history rows, the owned-amount panel, favorite
 * toggle, stale button, attribution link and links list. initCurrency first draws what is already
 * known. If the currency has no link URLs, it registers a local broadcast receiver and starts the
 * extended info service; otherwise it builds the links list at once. updateCurrencyWithMetadata
 * fills only the currency's empty fields from fetched metadata and saves the result.
 * unRegisterBroadcastReceiver undoes the fetch by dropping the receiver and stopping the service.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.ads.AdsManager;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info.ExtendedCurrencyFinishedReceiver;
import com.prirorio.cryptocurrency.cryptoconvert.network.service_extended_currency_info.NomicsExtendedCurrencyInfoService;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.HistoricalPrice;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.PortfolioCurrency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.portfolio.popup.SignFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ColorUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.util.NumberFormatter;
import com.prirorio.cryptocurrency.cryptoconvert.util.StalePopup;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

import com.prirorio.cryptocurrency.cryptoconvert.util.StringUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;

public class CurrencyInfoController {

    /**
     * Every method reads the currency from here. The receiver-registered flag is also kept here
     * rather than on this controller.
     */
    private CurrencyInfoViewModel viewModel;
    private CurrencyInfoActivity activity;
    /**
     * Looked up and configured on the first initLinkRecyclerView call, then reused on later calls.
     */
    private RecyclerView linksRecyclerView;
    private MetaLinkAdapter adapter;
    /**
     * Kept so unRegisterBroadcastReceiver can pass the same instance that
     * registerBroadcastReceiver added. It is null until the first registration.
     */
    private ExtendedCurrencyFinishedReceiver finishedReceiver;
    /**
     * The last list built by buildLinks, replaced on each initLinkRecyclerView call.
     */
    private ArrayList<CurrencyLink> links;

    public CurrencyInfoController(CurrencyInfoActivity activity, CurrencyInfoViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    /**
     * True only when all eleven link URLs on the currency are empty, which initCurrency takes as
     * the cue to fetch metadata. The description is not part of the check, so a currency with a
     * description but no links still triggers a fetch.
     */
    private boolean needsMetadataFetch() {
        Log.d("CurrencyInfoController", "checkIfCurrencyNeedsMetadataFetch() called.");

        Currency currency = viewModel.getCurrency();

        return !StringUtils.isNotEmpty(currency.getWebsiteUrl()) &&
                !StringUtils.isNotEmpty(currency.getBlogUrl()) &&
                !StringUtils.isNotEmpty(currency.getDiscordUrl()) &&
                !StringUtils.isNotEmpty(currency.getFacebookUrl()) &&
                !StringUtils.isNotEmpty(currency.getGithubUrl()) &&
                !StringUtils.isNotEmpty(currency.getMediumUrl()) &&
                !StringUtils.isNotEmpty(currency.getRedditUrl()) &&
                !StringUtils.isNotEmpty(currency.getTelegramUrl()) &&
                !StringUtils.isNotEmpty(currency.getTwitterUrl()) &&
                !StringUtils.isNotEmpty(currency.getWhitepaperUrl()) &&
                !StringUtils.isNotEmpty(currency.getYoutubeUrl());
    }

    private void fillInitialDataFromCurrency() {
        Log.d("CurrencyInfoController", "fillInitialDataFromCurrency() called.");

        Currency currency = viewModel.getCurrency();

        // When the view model has no currency, every view write is skipped and the layout keeps
        // its defaults.
        if (currency != null) {
            ImageView currencyIcon = activity.findViewById(R.id.currency_icon);

            //Populate View Data
            GlideImageLoader.loadImageOrPlaceholder(
                    activity,
                    currency.getLogoUrl(),
                    CurrencyResIds.getCurrencyResId(currency),
                    R.mipmap.ic_round,
                    currencyIcon);
            ((TextView) activity.findViewById(R.id.currency_abbreviation)).setText(currency.getAbbreviation());
            ((TextView) activity.findViewById(R.id.currency_name)).setText(currency.getName());
            TextView currencyValue = activity.findViewById(R.id.value_amount);
            // The display string is built before the size is chosen, because getNameTextSize is
            // given the whole "$<amount> USD" string, prefix and suffix included, not just the
            // formatted number.
            String nameText = "$" + NumberFormatter.formatAmountAdaptive(currency.getIsCrypto(), currency.getPrice()) + " USD";
            // The returned size is applied as scale-independent pixels, the unit that follows the
            // user's font scaling.
            currencyValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, NumberFormatter.getNameTextSize(nameText));
            currencyValue.setText(nameText);
        }
    }

    /**
     * Fills the rank, market fields and the five history rows. Each row follows one pattern:
     * previous value, percent change and dollar change. A missing HistoricalPrice shows "-" in all
     * three views and leaves their text colors unchanged. Both change views in a row are colored
     * from the dollar change, not from the percent.
     */
    public void initExtendedCurrencyInfo() {
        Log.d("CurrencyInfoController", "initExtendedCurrencyInfo() called.");

        Currency currency = viewModel.getCurrency();
        if (currency != null) {
            Log.d("CurrencyInfoController", currency.toString());

            ((TextView) activity.findViewById(R.id.rank_value))
                    .setText("#" + NumberFormatter.formatWholeNumber(currency.getRank()));
            ((TextView) activity.findViewById(R.id.high_time_value))
                    .setText("$" + NumberFormatter.formatCurrencyAmount(currency.getHighPrice()) + " USD");
            ((TextView) activity.findViewById(R.id.market_cap_value))
                    .setText("$" + NumberFormatter.formatCurrencyAmount(currency.getMarketCap()) + " USD");
            ((TextView) activity.findViewById(R.id.circulating_supply_value))
                    .setText(getSupplyText(currency.getCirculatingSupply(), currency.getMaxSupply()));

            // Hides the description view when the currency has none; updateCurrencyWithMetadata
            // may fill it in later.
            setDescription(currency.getDescription());

            // 1D
            HistoricalPrice historical1D = currency.getHistorical1D();

            ((TextView) activity.findViewById(R.id.previous_value_1d))
                    .setText(getPreviousValueText(currency, historical1D));

            //percent change
            TextView percentChange1D = activity.findViewById(R.id.percent_change_1d);
            percentChange1D.setText(getPercentChangeText(historical1D));
            setPriceChangeColor(percentChange1D, historical1D);

            //price change
            TextView priceChange1D = activity.findViewById(R.id.price_change_1d);
            priceChange1D.setText(getPriceChangeText(historical1D));
            setPriceChangeColor(priceChange1D, historical1D);

            // 7D
            HistoricalPrice historical7D = currency.getHistorical7D();

            ((TextView) activity.findViewById(R.id.previous_value_7d))
                    .setText(getPreviousValueText(currency, historical7D));

            //percent change
            TextView percentChange7D = activity.findViewById(R.id.percent_change_7d);
            percentChange7D.setText(getPercentChangeText(historical7D));
            setPriceChangeColor(percentChange7D, historical7D);

            //price change
            TextView priceChange7D = activity.findViewById(R.id.price_change_7d);
            priceChange7D.setText(getPriceChangeText(historical7D));
            setPriceChangeColor(priceChange7D, historical7D);

            // 30D
            HistoricalPrice historical30D = currency.getHistorical30D();

            ((TextView) activity.findViewById(R.id.previous_value_30d))
                    .setText(getPreviousValueText(currency, historical30D));

            //percent change
            TextView percentChange30D = activity.findViewById(R.id.percent_change_30d);
            percentChange30D.setText(getPercentChangeText(historical30D));
            setPriceChangeColor(percentChange30D, historical30D);

            //price change
            TextView priceChange30D = activity.findViewById(R.id.price_change_30d);
            priceChange30D.setText(getPriceChangeText(historical30D));
            setPriceChangeColor(priceChange30D, historical30D);

            // 365D
            HistoricalPrice historical365D = currency.getHistorical365D();

            ((TextView) activity.findViewById(R.id.previous_value_365d))
                    .setText(getPreviousValueText(currency, historical365D));

            //percent change
            TextView percentChange365D = activity.findViewById(R.id.percent_change_365d);
            percentChange365D.setText(getPercentChangeText(historical365D));
            setPriceChangeColor(percentChange365D, historical365D);

            //price change
            TextView priceChange365D = activity.findViewById(R.id.price_change_365d);
            priceChange365D.setText(getPriceChangeText(historical365D));
            setPriceChangeColor(priceChange365D, historical365D);

            // YTD
            HistoricalPrice historicalYTD = currency.getHistoricalYTD();

            ((TextView) activity.findViewById(R.id.previous_value_ytd))
                    .setText(getPreviousValueText(currency, historicalYTD));

            //percent change
            TextView percentChangeYTD = activity.findViewById(R.id.percent_change_ytd);
            percentChangeYTD.setText(getPercentChangeText(historicalYTD));
            setPriceChangeColor(percentChangeYTD, historicalYTD);

            //price change
            TextView priceChangeYTD = activity.findViewById(R.id.price_change_ytd);
            priceChangeYTD.setText(getPriceChangeText(historicalYTD));
            setPriceChangeColor(priceChangeYTD, historicalYTD);
        }
    }

    /**
     * Rebuilds the links from the currency's current URL fields on each call, so calling it again
     * after updateCurrencyWithMetadata shows newly merged links. The RecyclerView is looked up and
     * given a horizontal LinearLayoutManager only once; later calls just swap in a new
     * MetaLinkAdapter. A currency with no URLs gets an empty adapter, and the list itself is not
     * hidden.
     */
    public void initLinkRecyclerView() {
        Log.d("CurrencyInfoController", "initLinkRecyclerView() called.");

        Currency currency = viewModel.getCurrency();

        if (currency != null) {
            this.links = buildLinks(currency);

            // This guard stops each call from attaching yet another layout manager and item
            // animator.
            if (linksRecyclerView == null) {
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                linksRecyclerView = activity.findViewById(R.id.resource_links_list);
                linksRecyclerView.setLayoutManager(layoutManager);
                linksRecyclerView.setItemAnimator(new DefaultItemAnimator());
            }

            adapter = new MetaLinkAdapter(this.links);
            linksRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Shows the owned-amount panel only when the portfolio database has an entry for this
     * currency's id; otherwise the container is hidden and nothing else runs. The figures come
     * from the Currency stored with the portfolio entry, not the view model's copy, so price and
     * 1D history are whatever was saved with that entry.
     */
    public void initPortfolioInfo() {
        PortfolioCurrency cryptoCurrencyOwned = CurrencyDbHelper.getInstance(activity).getPortfolioItem(viewModel.getCurrency().getId());

        ConstraintLayout portfolioInfoContainer = activity.findViewById(R.id.portfolio_info_container);

        if (cryptoCurrencyOwned != null) { //If we have an owned item, show data
            ViewUtils.show(portfolioInfoContainer);
        } else {
            ViewUtils.hide(portfolioInfoContainer);
            return;
        }

        final Currency currency = cryptoCurrencyOwned.getCurrency();
        final HistoricalPrice historical1D = currency.getHistorical1D();
        final Resources resources = activity.getResources();

        TextView amountOwned = activity.findViewById(R.id.portfolio_amount_owned_value);
        amountOwned.setText(NumberFormatter.formatAmountAdaptive(currency.getIsCrypto(), cryptoCurrencyOwned.getAmountOwned()) + " " + currency.getAbbreviation());

        if (historical1D != null) {
            TextView todaysReturn = activity.findViewById(R.id.portfolio_todays_return_value);

            // Today's return is the 1D per-unit dollar change times the amount owned: a change of
            // 2.5 on 4 units gives 10. That shows as SignFormatter's sign, "$", the formatted 10,
            // and then the 1D percent in parentheses. The percent is stored as a fraction, so it
            // is multiplied by 100.
            double change = historical1D.getPriceChange() * cryptoCurrencyOwned.getAmountOwned();
            String percentChange = " (" + NumberFormatter.formatGroupedAmount(currency.getHistorical1D().getPriceChangePercent() * 100) + "%) ";
            String todaysReturnText = SignFormatter.signOf(change) + "$" + NumberFormatter.formatCurrencyAmount(Math.abs(change)) + percentChange;
            int todaysReturnColor = ColorUtils.getPercentChangeColor(change);

            todaysReturn.setText(todaysReturnText);

            // The color follows the sign of the dollar return, as chosen by ColorUtils.
            todaysReturn.setTextColor(resources.getColor(todaysReturnColor));
        } else {
            // With no 1D history only the title is hidden; the value view keeps its existing text.
            TextView todaysReturnTitle = activity.findViewById(R.id.portfolio_todays_return_title);
            ViewUtils.hide(todaysReturnTitle);
        }

        TextView marketValue = activity.findViewById(R.id.portfolio_market_value_value);
        // Market value is the portfolio currency's price times the amount owned, for example 120 ×
        // 2 = 240.
        marketValue.setText("$" + NumberFormatter.formatCurrencyAmount(currency.getPrice() * cryptoCurrencyOwned.getAmountOwned()));

        TextView portfolioDiversity = activity.findViewById(R.id.portfolio_portfolio_diversity_value);
        // This entry's share of the whole portfolio's value; see getPortfolioPercentText.
        portfolioDiversity.setText(getPortfolioPercentText(cryptoCurrencyOwned.getValueOwned()));

        TextView averageCostTextView = activity.findViewById(R.id.portfolio_average_cost_value);
        TextView totalReturn = activity.findViewById(R.id.portfolio_total_return_value);

        final double averageCost = cryptoCurrencyOwned.getAveragePurchasePrice();

        // An average purchase price of exactly 0 is treated as none recorded, so average cost and
        // total return are hidden along with their titles.
        if (averageCost != 0) {
            averageCostTextView.setText("$" + NumberFormatter.formatCurrencyAmount(averageCost));

            // Example: price 120, average cost 100 and 2 units give a return of (120 - 100) × 2 =
            // 40 and a percent of 40 / (100 × 2) × 100 = 20. These show as the sign, "$", the
            // formatted 40 and the formatted 20 with "%" in parentheses.
            final double returnChange = (currency.getPrice() - averageCost) * cryptoCurrencyOwned.getAmountOwned();
            final double percentChange = returnChange / (averageCost * cryptoCurrencyOwned.getAmountOwned()) * 100;
            final String returnText = SignFormatter.signOf(returnChange) + "$" + NumberFormatter.formatCurrencyAmount(Math.abs(returnChange)) + " (" + NumberFormatter.formatGroupedAmount(percentChange) + "%)";
            final int totalReturnColor = ColorUtils.getPercentChangeColor(returnChange);

            totalReturn.setText(returnText);
            totalReturn.setTextColor(resources.getColor(totalReturnColor));
        } else {
            TextView totalReturnTitle = activity.findViewById(R.id.portfolio_total_return_title);
            TextView averageCostTitle = activity.findViewById(R.id.portfolio_average_cost_title);
            ViewUtils.hide(totalReturnTitle);
            ViewUtils.hide(averageCostTitle);
            ViewUtils.hide(averageCostTextView);
            ViewUtils.hide(totalReturn);
        }
    }

    /**
     * Banner visibility is decided by AdsManager; nothing happens when no activity is held.
     */
    public void updateAds() {
        if (activity != null) {
            MoPubView mopubExtendedCurrencyAdView = activity.findViewById(R.id.mopub_extended_currency_adview);
            AdsManager.updateBannerVisibility(mopubExtendedCurrencyAdView);
        }
    }

    public void registerBroadcastReceiver() {
        Log.d("CurrencyInfoController", "registerBroadcastReceiver() called.");

        // The flag keeps repeated fetches from adding a second receiver.
        // unRegisterBroadcastReceiver clears it again.
        if (!viewModel.isReceiverRegistered()) {
            // Goes through LocalBroadcastManager, so only in-app broadcasts with the
            // EXTENDED_CURRENCY_FINISHED action reach the receiver. A new receiver object is
            // created for each registration and stored in finishedReceiver.
            Log.d("CurrencyInfoController", "registerBroadcastReceiver() - response receiver was not already registered. Registering one now.");

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.prirorio.broadcast.EXTENDED_CURRENCY_FINISHED");
            finishedReceiver = new ExtendedCurrencyFinishedReceiver(activity);
            LocalBroadcastManager.getInstance(activity).registerReceiver(finishedReceiver, filter);

            viewModel.setReceiverRegistered(true);
        }
    }

    /**
     * Sets the toggle's checked state and its filled or bordered background from the list
     * manager's favorites. The click listener is attached before the state is set, but
     * ToggleButton.setChecked does not fire an OnClickListener. Because of that, setting the
     * initial state does not add or remove a favorite.
     */
    public void initFavoriteToggle() {
        final CurrencyListManager manager = BaseCryptoConvertApplication.currencyListManagerOf(activity);

        ToggleButton favoriteToggle = activity.findViewById(R.id.favorite_toggle);
        favoriteToggle.setOnClickListener(createFavoriteClickListener(favoriteToggle, viewModel.getCurrency(), manager));

        if (manager.isFavorite(viewModel.getCurrency())) {
            favoriteToggle.setChecked(true);
            favoriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_favorite_button_filled));
        } else {
            favoriteToggle.setChecked(false);
            favoriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_favorite_button_border));
        }
    }

    /**
     * The target URL is worked out at click time from the view model's current currency, and
     * DebouncedClickListener handles the clicks.
     */
    public void initNomicsAttribution() {
        TextView nomicsAttribution = activity.findViewById(R.id.extended_info_nomics_attribution);

        nomicsAttribution.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                BrowserUtils.openUrl(activity, getNomicsAttributionUrl(viewModel.getCurrency()));
            }
        });
    }

    /**
     * The button is shown only for a non-null currency flagged as stale, and its click opens
     * StalePopup for that currency.
     */
    public void initStaleButton() {

        Button staleButton = activity.findViewById(R.id.extended_info_is_stale);
        Currency currency = viewModel.getCurrency();

        //Set Stale popup
        if (currency != null && currency.getIsStale()) {
            ViewUtils.show(staleButton);
            staleButton.setOnClickListener(StalePopup.createOnClickListener(activity, currency));
        } else {
            ViewUtils.hide(staleButton);
        }
    }

    public void unRegisterBroadcastReceiver() {
        Log.d("CurrencyInfoController", "unRegisterBroadcastReceiver()");

        // Errors from unregistering, for example when nothing was registered, are only logged so
        // the service is still stopped. The flag is reset only when unregistering succeeds.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(finishedReceiver);
            viewModel.setReceiverRegistered(false);
        } catch (Exception exception) {
            Log.e("CurrencyInfoController", exception.getMessage());
            exception.printStackTrace();
        }

        // If the service is not running, Context.stopService just returns false.
        activity.stopService(new Intent(activity, NomicsExtendedCurrencyInfoService.class));
    }

    /**
     * Entry point for showing the view model's currency. The header and the market and history
     * rows are drawn from the data already present. Then either a metadata fetch starts or, when
     * at least one link URL exists, the links list is built now. On the fetch path this method
     * does not build the links list; that waits for a later initLinkRecyclerView call.
     */
    public void initCurrency() {
        Log.d("CurrencyInfoController", "initCurrency() called");
        fillInitialDataFromCurrency();
        initExtendedCurrencyInfo();

        boolean needsFetch = this.needsMetadataFetch();

        Log.d("CurrencyInfoController", "initCurrency() - needsMetadataFetch: " + needsFetch);
        if (needsFetch) {
            fetchExtendedCurrencyInformation();
        } else {
            initLinkRecyclerView();
        }
    }

    /**
     * Registers the finish receiver before starting the service, so a broadcast sent when the
     * service completes has a listener. The service gets two extras: base_url from the
     * application's getApiUrl and the currency's abbreviation. startService can throw
     * IllegalStateException when the app may not start a background service. That case, and any
     * other RuntimeException from registering, is logged and swallowed, so the screen stays up
     * without metadata.
     */
    public void fetchExtendedCurrencyInformation() {
        Log.d("CurrencyInfoController", "fetchExtendedCurrencyInformation() called - starting NomicsCurrencyService");

        try {
            this.registerBroadcastReceiver();
            try {
                Intent intent = new Intent(activity, NomicsExtendedCurrencyInfoService.class);
                intent.putExtra("base_url", ((BaseCryptoConvertApplication) activity.getApplication()).getApiUrl());
                intent.putExtra("abbreviation", viewModel.getCurrency().getAbbreviation());
                activity.startService(intent);
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
                Log.e("CurrencyInfoController", ise.getMessage());
            }
        } catch (RuntimeException re) {
            re.printStackTrace();
            Log.e("CurrencyInfoController", re.getMessage());
        }

    }

    /**
     * For a currency, the path ends in the abbreviation, a hyphen, and the name with every space
     * replaced by a hyphen. Abbreviation ABC with the name "Alpha Beta Coin" ends in
     * "ABC-Alpha-Beta-Coin". Without a currency it falls back to the nomics_attribution_url string
     * resource.
     */
    private String getNomicsAttributionUrl(Currency currency) {
        //If we have a currency return the specific nomics url, otherwise just nomics
        if (currency != null) {
            return "https://nomics.com/assets/" + currency.getAbbreviation() + "-" + currency.getName().replaceAll(" ", "-");
        }
        return activity.getResources().getString(R.string.nomics_attribution_url);
    }

    /**
     * The sign is taken from the percent and the amount from the dollar change. A zero or positive
     * percent gets "+", as the percent beside it does; a negative one gets "-".
     */
    private String getPriceChangeText(HistoricalPrice historical) {
        if (historical != null) {
            double percentChange = historical.getPriceChangePercent();

            String finalPriceText = "";

            if (percentChange >= 0) {
                //Add a + sign
                finalPriceText = finalPriceText + "+";
            } else {
                finalPriceText = "-";
            }

            // Example: a percent of -0.031 and a change of -4.2 give "-$" plus
            // formatThreeDecimals(4.2); taking the absolute value keeps a second minus out of the
            // text.
            finalPriceText = finalPriceText + "$" + NumberFormatter.formatThreeDecimals(Math.abs(historical.getPriceChange()));

            return finalPriceText;
        }

        // A period with no history shows a lone dash.
        return "-";
    }

    /**
     * The value at the start of the period is today's price minus the dollar change: a price of
     * 110 with a change of 10 gives 100, formatted the same way as the header price.
     */
    private String getPreviousValueText(Currency currency, HistoricalPrice historical) {
        if (historical != null) {
            double previousValue = currency.getPrice() - historical.getPriceChange();

            return "$" + NumberFormatter.formatAmountAdaptive(currency.getIsCrypto(), previousValue);
        }

        return "-";
    }

    /**
     * The color comes from the sign of the dollar change via ColorUtils. With a null view or no
     * history, the current color stays.
     */
    private void setPriceChangeColor(TextView textView, HistoricalPrice historical) {
        if (textView != null && historical != null) {
            double priceChange = historical.getPriceChange();
            int colorResource = ColorUtils.getPercentChangeColor(priceChange);

            textView.setTextColor(activity.getResources().getColor(colorResource));
        }
    }

    /**
     * The stored percent is a fraction, so 0.052 becomes 5.2 and shows as "+" plus
     * formatThreeDecimals(5.2) plus "%". Zero also gets "+". Negative values get no prefix here,
     * so their sign is whatever formatThreeDecimals writes for the negative number.
     */
    private String getPercentChangeText(HistoricalPrice historical) {
        if (historical != null) {
            String finalPercentText = "";

            double percent = historical.getPriceChangePercent() * 100;

            if (percent >= 0) {
                //Add a + sign
                finalPercentText = finalPercentText + "+";
            }

            finalPercentText = finalPercentText + NumberFormatter.formatThreeDecimals(percent);

            return finalPercentText + "%";
        }

        return "-";
    }

    /**
     * Merges fetched metadata into the view model's Currency in place. The description and each of
     * the eleven link fields are copied only when the currency's own field is empty and the
     * metadata's is not, so existing values are never overwritten. The description view is
     * refreshed here, but the links list is not rebuilt.
     */
    public void updateCurrencyWithMetadata(NomicsCurrencyMetadata metadata) {

        Log.d("CurrencyInfoController", "updateCurrencyWithNomicsFetchInfo() called. MetaData: " + metadata);

        Currency currency = viewModel.getCurrency();

        if (metadata != null) {

            String description = metadata.getDescription();

            // The currency's own description is shown when it has one, else the metadata's; the
            // view is hidden when both are empty.
            setDescription(StringUtils.isNotEmpty(currency.getDescription()) ? currency.getDescription() : description);

            // Stores the fetched description on the currency so the save below keeps it. This
            // check runs after setDescription has already read the original value.
            if (!StringUtils.isNotEmpty(currency.getDescription()) && StringUtils.isNotEmpty(description)) {
                currency.setDescription(description);
            }

            String blog = metadata.getBlogUrl();

            //If no blog in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getBlogUrl()) && StringUtils.isNotEmpty(blog)) {
                currency.setBlogUrl(blog);
            }

            String discord = metadata.getDiscordUrl();

            //If no discord in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getDiscordUrl()) && StringUtils.isNotEmpty(discord)) {
                currency.setDiscordUrl(discord);
            }

            String facebook = metadata.getFacebookUrl();

            //If no facebook in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getFacebookUrl()) && StringUtils.isNotEmpty(facebook)) {
                currency.setFacebookUrl(facebook);
            }

            String github = metadata.getGithubUrl();

            //If no github in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getGithubUrl()) && StringUtils.isNotEmpty(github)) {
                currency.setGithubUrl(github);
            }

            String medium = metadata.getMediumUrl();

            //If no medium in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getMediumUrl()) && StringUtils.isNotEmpty(medium)) {
                currency.setMediumUrl(medium);
            }

            String reddit = metadata.getRedditUrl();

            //If no reddit in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getRedditUrl()) && StringUtils.isNotEmpty(reddit)) {
                currency.setRedditUrl(reddit);
            }

            String telegram = metadata.getTelegramUrl();

            //If no telegram in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getTelegramUrl()) && StringUtils.isNotEmpty(telegram)) {
                currency.setTelegramUrl(telegram);
            }

            String twitter = metadata.getTwitterUrl();

            //If no twitter in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getTwitterUrl()) && StringUtils.isNotEmpty(twitter)) {
                currency.setTwitterUrl(twitter);
            }

            String website = metadata.getWebsiteUrl();

            //If no website in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getWebsiteUrl()) && StringUtils.isNotEmpty(website)) {
                currency.setWebsiteUrl(website);
            }

            String whitepaper = metadata.getWhitepaperUrl();

            //If no Whitepaper in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getWhitepaperUrl()) && StringUtils.isNotEmpty(whitepaper)) {
                currency.setWhitepaperUrl(whitepaper);
            }

            String youtube = metadata.getYoutubeUrl();

            //If no YouTube in currency, but is in metadata, update it
            if (!StringUtils.isNotEmpty(currency.getYoutubeUrl()) && StringUtils.isNotEmpty(youtube)) {
                currency.setYoutubeUrl(youtube);
            }
        }

        // This runs for null metadata too, so updateCurrency always receives the same object the
        // view model holds.
        BaseCryptoConvertApplication.currencyListManagerOf(activity).updateCurrency(activity, currency);
    }

    /**
     * Divides this entry's value by the sum of getValueOwned over every portfolio item in the
     * database, then multiplies by 100: 250 of a 1000 total gives 25. A share small enough that
     * formatCurrencyAmount gives "0.00", such as 0.004, is reformatted with formatTrimmedDecimals
     * so the small share is not shown as zero.
     */
    private String getPortfolioPercentText(double valueOwned) {
        double totalValueOwned = 0;
        for (PortfolioCurrency cryptoCurrency : CurrencyDbHelper.getInstance(activity).getPortfolioItems()) {
            totalValueOwned += cryptoCurrency.getValueOwned();
        }
        double valueOwnedPercent = (valueOwned / totalValueOwned) * 100;

        String percentText = NumberFormatter.formatCurrencyAmount(valueOwnedPercent);

        if (percentText.equals("0.00")) {
            percentText = NumberFormatter.formatTrimmedDecimals(valueOwnedPercent);
        }

        return percentText + "%";
    }

    /**
     * Input that StringUtils.isNotEmpty rejects hides the view instead of setting blank text.
     * updateCurrencyWithMetadata calls this with the merged description.
     */
    public void setDescription(String description) {
        TextView textView = activity.findViewById(R.id.currency_description);

        if (StringUtils.isNotEmpty(description)) {
            textView.setText(description);
            ViewUtils.show(textView);
        } else {
            ViewUtils.hide(textView);
        }
    }

    /**
     * A max of 0 or less means no known cap. A current supply of 19000000 with max 0 shows only
     * the formatted current figure; with max 21000000 it appends " / " and the formatted max.
     */
    private String getSupplyText(double currentSupply, double maxSupply) {
        //If not max supply, just show current
        String supplyText = NumberFormatter.formatWholeGrouped(currentSupply);

        if (maxSupply > 0) {
            supplyText = supplyText + " / " + NumberFormatter.formatWholeGrouped(maxSupply);
        }

        return supplyText;
    }

    /**
     * This list order is the order handed to the adapter: Website first, then the rest
     * alphabetically from Blog to YouTube. Each entry pairs a fixed display name with its
     * LinkType, and empty URLs are skipped.
     */
    private ArrayList<CurrencyLink> buildLinks(Currency currency) {
        ArrayList<CurrencyLink> links = new ArrayList<CurrencyLink>();

        addLinkIfPresent(links, "Website", currency.getWebsiteUrl(), LinkType.WEBSITE);
        addLinkIfPresent(links, "Blog", currency.getBlogUrl(), LinkType.BLOG);
        addLinkIfPresent(links, "Discord", currency.getDiscordUrl(), LinkType.DISCORD);
        addLinkIfPresent(links, "Facebook", currency.getFacebookUrl(), LinkType.FACEBOOK);
        addLinkIfPresent(links, "Github", currency.getGithubUrl(), LinkType.GITHUB);
        addLinkIfPresent(links, "Medium", currency.getMediumUrl(), LinkType.MEDIUM);
        addLinkIfPresent(links, "Reddit", currency.getRedditUrl(), LinkType.REDDIT);
        addLinkIfPresent(links, "Telegram", currency.getTelegramUrl(), LinkType.TELEGRAM);
        addLinkIfPresent(links, "Twitter", currency.getTwitterUrl(), LinkType.TWITTER);
        addLinkIfPresent(links, "Whitepaper", currency.getWhitepaperUrl(), LinkType.WHITEPAPER);
        addLinkIfPresent(links, "YouTube", currency.getYoutubeUrl(), LinkType.YOUTUBE);

        return links;
    }

    private void addLinkIfPresent(ArrayList<CurrencyLink> links, String name, String url, LinkType linkType) {
        if (StringUtils.isNotEmpty(url)) {
            links.add(new CurrencyLink(name, url, linkType));
        }
    }

    /**
     * A ToggleButton flips its checked state before it calls the click listener, so isChecked here
     * is already the new state. The currency flag, the background drawable and the manager's
     * favorites are all updated from it. An add or remove analytics event is then logged with the
     * currency.
     */
    private View.OnClickListener createFavoriteClickListener(final ToggleButton favoriteToggle, final Currency currency, final CurrencyListManager manager) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean isFavorite = ((ToggleButton) v).isChecked();
                currency.setIsFavorite(isFavorite);

                if (isFavorite) {
                    favoriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_favorite_button_filled));
                    manager.addFavorite(activity, currency);
                } else {
                    favoriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.selector_favorite_button_border));
                    manager.removeFavorite(activity, currency);
                }

                AnalyticsUtils.logCurrencyEvent(isFavorite ? "extended_info_add_favorite" : "extended_info_remove_favorite", activity, currency);
            }
        };
    }
}
