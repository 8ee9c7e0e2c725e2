/*
 * Wraps one Retrofit client over NomicsApi and converts its JSON into the app's Currency and
 * CurrencyCache objects. Every request passes through execute, which turns a failed status or a
 * missing body into an IOException. Each public method therefore has one catch that logs and
 * returns its fallback. Ticker pages are mapped by toCurrency, fiat rates are filtered through
 * CurrencyNames, and toCache dates both lists by their newest price timestamp.
 */
package com.prirorio.cryptocurrency.cryptoconvert.network.retrofit;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyCache;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyNames;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsCurrencyMetadata;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.NomicsExtendedCryptoCurrency;
import com.prirorio.cryptocurrency.cryptoconvert.util.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Synchronous calls to the Nomics v1 price API under the given base URL; callers run them on their
 * own threads. A failed price fetch gives an empty CurrencyCache (no currencies, no date), which the
 * currency service reports as an invalid list; a failed metadata fetch gives null.
 */
public class NomicsRetrofitManager {
    private static final String TAG = "NomicsRetrofitManager";
    /**
     * Sent as the interval query; each period here feeds one of the historical fields that
     * toCurrency copies.
     */
    private static final String INTERVALS = "1h,1d,7d,30d,365d,ytd";
    /**
     * Sent as the attributes query, so the metadata call returns only these fields.
     */
    private static final String METADATA_ATTRIBUTES = "id,original_symbol,name,description,website_url,logo_url,blog_url,discord_url,facebook_url,github_url,medium_url,reddit_url,telegram_url,twitter_url,whitepaper_url,youtube_url";
    /**
     * The page size requested; a page shorter than this ends the paging loop.
     */
    private static final int PER_PAGE = 100;

    private final NomicsApi api;

    public NomicsRetrofitManager(String baseUrl) {
        // Retrofit throws here if the base URL has a path that does not end in '/'; the relative
        // endpoint paths resolve against it.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NomicsApi.class);
    }

    /**
     * All crypto tickers in USD, page by page until a page comes back short.
     */
    public CurrencyCache getCryptoCurrencies() {
        ArrayList<Currency> currencies = new ArrayList<>();
        try {
            // Pages start at 1 and have no upper bound. Example: 250 tickers give pages of 100,
            // 100 and 50, and the short third page stops the loop. With exactly 200 tickers, a
            // third, empty page is fetched to find the end.
            for (int page = 1; ; page++) {
                List<NomicsExtendedCryptoCurrency> tickers = execute(api.getTicker(INTERVALS, "USD", PER_PAGE, page));
                for (NomicsExtendedCryptoCurrency ticker : tickers) {
                    currencies.add(toCurrency(ticker));
                }
                if (tickers.size() < PER_PAGE) {
                    break;
                }
            }
        } catch (Exception e) {
            // Reached by a failure on any page; the pages already read are dropped, so callers
            // never get a partial list.
            Log.e(TAG, "getCryptoCurrencies() failed: " + e.getMessage());
            return new CurrencyCache();
        }
        return toCache(currencies);
    }

    /**
     * The USD rate of each fiat currency named in CurrencyNames.
     */
    public CurrencyCache getLocalCurrencies() {
        ArrayList<Currency> currencies = new ArrayList<>();
        try {
            for (NomicsExchangeRate rate : execute(api.getExchangeRates())) {
                // Codes with no entry in CurrencyNames are skipped, so the list holds only the
                // fiat currencies the app can name.
                String name = CurrencyNames.currencyNames.get(rate.currency);
                if (name != null) {
                    // The rate takes the price position, and the last argument is false where
                    // toCurrency passes true.
                    Currency currency = new Currency(name, rate.currency, rate.rate, false);
                    currency.setPriceTimestamp(DateUtils.parseTimestamp(rate.timestamp));
                    currencies.add(currency);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalCurrencies() failed: " + e.getMessage());
            return new CurrencyCache();
        }
        return toCache(currencies);
    }

    /**
     * Metadata of the coin with this abbreviation, or null when there is none or the call fails.
     */
    public NomicsCurrencyMetadata getCurrencyMetadata(String abbreviation) {
        try {
            // The abbreviation is sent as the ids filter, and only the first entry of the answer
            // is used.
            List<NomicsCurrencyMetadata> metadata = execute(api.getCurrencies(abbreviation, METADATA_ATTRIBUTES));
            return metadata.isEmpty() ? null : metadata.get(0);
        } catch (Exception e) {
            Log.e(TAG, "getCurrencyMetadata() failed for " + abbreviation + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Blocks the calling thread for the whole request. Network errors from execute also propagate
     * as IOException, and the thrown message names the status code and the URL.
     */
    private static <T> T execute(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code() + " for " + call.request().url());
        }
        return response.body();
    }

    private static Currency toCurrency(NomicsExtendedCryptoCurrency ticker) {
        Currency currency = new Currency(ticker.getCurrencyName(), ticker.getAbbreviation(), ticker.getPrice(), true);
        // All three timestamps go through DateUtils.parseTimestamp; toCache later compares the
        // parsed price timestamps.
        currency.setPriceTimestamp(DateUtils.parseTimestamp(ticker.getPriceTimestamp()));
        currency.setCirculatingSupply(ticker.getCirculatingSupply());
        currency.setMaxSupply(ticker.getMaxSupply());
        currency.setLogoUrl(ticker.getLogoUrl());
        currency.setMarketCap(ticker.getMarketCap());
        currency.setRank(ticker.getRank());
        currency.setHighPrice(ticker.getHighPrice());
        currency.setHighPriceTimestamp(DateUtils.parseTimestamp(ticker.getHighPriceTimestamp()));
        currency.setHistorical1H(ticker.getHistorical1H());
        currency.setHistorical1D(ticker.getHistorical1D());
        currency.setHistorical7D(ticker.getHistorical7D());
        currency.setHistorical30D(ticker.getHistorical30D());
        currency.setHistorical365D(ticker.getHistorical365D());
        currency.setHistoricalYTD(ticker.getHistoricalYTD());
        return currency;
    }

    /**
     * Dates the cache with the newest price timestamp among the currencies.
     */
    private static CurrencyCache toCache(ArrayList<Currency> currencies) {
        // Starts as null, so an empty list, or one without parsed timestamps, leaves the cache
        // undated.
        Date newest = null;
        for (Currency currency : currencies) {
            Date timestamp = currency.getPriceTimestamp();
            // Example: timestamps 10:00, null and 10:05 give 10:05; the null is skipped, and an
            // equal timestamp does not replace the earlier one.
            if (timestamp != null && (newest == null || timestamp.after(newest))) {
                newest = timestamp;
            }
        }
        CurrencyCache cache = new CurrencyCache();
        cache.setCurrencies(currencies);
        cache.setDate(newest);
        return cache;
    }

    /**
     * Retrofit builds the implementation of this interface; each method is a GET relative to the
     * base URL, with its parameters added as query strings.
     */
    interface NomicsApi {
        @GET("currencies/ticker")
        Call<List<NomicsExtendedCryptoCurrency>> getTicker(@Query("interval") String interval, @Query("convert") String convert,
                                                           @Query("per-page") int perPage, @Query("page") int page);

        @GET("exchange-rates")
        Call<List<NomicsExchangeRate>> getExchangeRates();

        @GET("currencies")
        Call<List<NomicsCurrencyMetadata>> getCurrencies(@Query("ids") String ids, @Query("attributes") String attributes);
    }

    /**
     * One entry of exchange-rates: the price in USD of one unit of the currency.
     */
    static class NomicsExchangeRate {
        @Expose
        @SerializedName("currency")
        String currency;
        @Expose
        @SerializedName("rate")
        double rate;
        /**
         * Kept as the raw string; getLocalCurrencies parses it.
         */
        @Expose
        @SerializedName("timestamp")
        String timestamp;
    }
}
