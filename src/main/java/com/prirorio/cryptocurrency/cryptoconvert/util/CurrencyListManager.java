/*
 * Keeps three in-memory Currency lists (crypto, local and favorites) for one manager instance.
 * loadCurrencies reads each list from the database, sorts it by its type's default sort order, and
 * hands it to the setters. The setters go through updateCurrencyList, which refills the existing
 * list object in place, so references handed out earlier by the getters see the new contents.
 * Adding or removing a favorite sets the Currency's flag, writes it to the database, then changes
 * the in-memory favorites list. updateCurrency saves metadata and copies it onto the matching
 * items in the lists.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.content.Context;
import android.util.Log;

import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.enums.CurrencyType;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Manager Class for keeping track of Currency Lists
 */
public class CurrencyListManager {
    private static final String TAG = "CurrencyListManager";
    /**
     * All three lists start empty; each getter recreates its list if it is ever null, so getters
     * never return null.
     */
    private ArrayList<Currency> cryptoCurrencies = new ArrayList<>();
    private ArrayList<Currency> localCurrencies = new ArrayList<>();
    private ArrayList<Currency> favorites = new ArrayList<>();


    //======================================================
    //          Public Methods
    //======================================================
    /**
     * Gets the appropriate master list based on the ListCategory
     */
    public ArrayList<Currency> getCurrencyListByDisplayType(ListCategory currencyListType) {
        // An unknown category returns a new empty list that the manager does not keep, so anything
        // added to it is not stored.
        switch (currencyListType) {
            case CRYPTOCURRENCY:
                return getCryptoCurrencies();

            case LOCALCURRENCY:
                return getLocalCurrencies();

            case FAVORITES:
                return getFavorites();

            default:
                Log.e(TAG, "getCurrentCurrencyList() - ERROR: Unknown list type: " + currencyListType);
                return new ArrayList<>();
        }
    }

    /**
     * Removes the provided Currency from user's Favorites
     */
    public void removeFavorite(Context context, Currency currency){
        // The flag is cleared before the database write so the stored favorite status is false.
        currency.setIsFavorite(false);
        CurrencyDbHelper.getInstance(context).updateFavoriteStatus(currency);
        if (favorites != null) {
            for(Currency favoriteCurrency : favorites){
                if(favoriteCurrency.equals(currency)){
                    // Breaking right after the removal ends the loop before the iterator runs
                    // again, which avoids a ConcurrentModificationException; only the first equal
                    // entry is removed.
                    favorites.remove(favoriteCurrency);
                    break;
                }
            }
        }
    }

    /**
     * A null or empty list is ignored and the current local list is kept.
     */
    public void setLocalCurrencies(ArrayList<Currency> localCurrencies) {
        updateCurrencyList(CurrencyType.LOCAL, localCurrencies);
    }

    public ArrayList<Currency> getLocalCurrencies() {
        if(localCurrencies == null){
            localCurrencies = new ArrayList<>();
        }

        return localCurrencies;
    }

    public ArrayList<Currency> getFavorites() {
        if(favorites == null){
            favorites = new ArrayList<>();
        }

        return favorites;
    }

    public void updateCurrency(Context context, Currency currency){
        // Metadata is persisted first; after that, the currency's details are copied onto the
        // crypto or local list entry depending on getIsCrypto.
        CurrencyDbHelper.getInstance(context).saveCurrencyMetadata(currency);
        if(currency != null){

            if (currency.getIsCrypto()) {
                updateCurrencyDetails(currency, cryptoCurrencies);
            } else {
                updateCurrencyDetails(currency, localCurrencies);
            }

            // A favorite may be a separate object in the favorites list, so its copy is updated as
            // well, matched by id.
            if (currency.getIsFavorite()) {
                updateCurrencyDetails(currency, favorites);
            }
        }
    }

    /**
     * Uses the same mapping as getCurrencyListByDisplayType, keyed by CurrencyType instead of
     * ListCategory.
     */
    public ArrayList<Currency> getCurrencyListByType(CurrencyType currencyType){
        switch (currencyType) {
            case CRYPTO:
                return getCryptoCurrencies();

            case LOCAL:
                return getLocalCurrencies();

            case FAVORITE:
                return getFavorites();

            default:
                Log.e(TAG, "getCurrentCurrencyList() - ERROR: Unknown list type: " + currencyType);
                return new ArrayList<>();
        }
    }

    public void setFavorites(ArrayList<Currency> favorites) {
        updateCurrencyList(CurrencyType.FAVORITE, favorites);
    }

    public ArrayList<Currency> getCryptoCurrencies() {
        if(cryptoCurrencies == null){
            cryptoCurrencies = new ArrayList<>();
        }

        return cryptoCurrencies;
    }

    /**
     * Updates the CurrencyList for the given CurrencyType (LOCAL, CRYPTO, or FAVORITE)
     */
    private void updateCurrencyList(CurrencyType currencyType, ArrayList<Currency> newCurrencyList){
        // A null or empty new list leaves the old contents as they are; for example, setFavorites
        // with an empty list does not remove any favorites, and clearFavorites is the way to empty
        // the list.
        if(CollectionUtils.isNotEmpty(newCurrencyList)){
            Log.d(TAG, "updateCurrencyList() called - type: " + currencyType + " and new Currency List Size: " + newCurrencyList.size());
            // Each case clears and refills the same list object instead of replacing it, so
            // references already handed out keep seeing the current items.
            switch (currencyType){
                case LOCAL:
                    //clear the old list before adding all items from the new list
                    if(localCurrencies != null){
                        localCurrencies.clear();
                    }else{
                        localCurrencies = new ArrayList<>();
                    }
                    localCurrencies.addAll(newCurrencyList);
                    break;
                case CRYPTO:
                    //clear the old list before adding all items from the new list
                    if(cryptoCurrencies != null){
                        cryptoCurrencies.clear();
                    }else{
                        cryptoCurrencies = new ArrayList<>();
                    }
                    cryptoCurrencies.addAll(newCurrencyList);
                    break;
                // FAVORITE and any other type all go into the favorites list.
                case FAVORITE:
                default:
                    //clear the old list before adding all items from the new list
                    if(favorites != null){
                        favorites.clear();
                    }else{
                        favorites = new ArrayList<>();
                    }
                    favorites.addAll(newCurrencyList);
                    break;
            }
        }
    }

    /**
     * Adds the Currency to user's Favorites
     */
    public void addFavorite(Context context, Currency currency){
        // The flag is set before the database write so the stored status is true.
        currency.setIsFavorite(true);
        CurrencyDbHelper.getInstance(context).updateFavoriteStatus(currency);
        if (favorites != null) {
            // The currency is appended at the end without sorting or a duplicate check, so adding
            // it twice leaves two entries.
            favorites.add(currency);
        }
    }

    /**
     * Checks if the Currency provided is in user's favorites list
     */
    public boolean isFavorite(Currency currency){
        // Equality uses Currency.equals; a null or empty favorites list gives false.
        boolean favoritesExist = CollectionUtils.isNotEmpty(favorites);
        if(favoritesExist) {
            for (Currency favoriteCurrency : favorites) {
                if (favoriteCurrency.equals(currency)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes all items from user's favorites
     */
    public void clearFavorites(){
        // Only the in-memory list is emptied; no database call is made, so stored favorite flags
        // stay as they are.
        if(CollectionUtils.isNotEmpty(favorites)){
            favorites.clear();
        }
    }


    //======================================================
    //          Local Persistence Methods
    //======================================================
    /**
     * Loads the master lists for our Currencies from the local database
     */
    public void loadCurrencies(CurrencyDbHelper currencyDbHelper) {
        // The helper is queried with one fixed string key per list.
        ArrayList<Currency> cryptocurrencies = currencyDbHelper.getCurrenciesByType("cryptocurrencies");
        ArrayList<Currency> localCurrencies = currencyDbHelper.getCurrenciesByType("localcurrencies");
        ArrayList<Currency> favorites = currencyDbHelper.getCurrenciesByType("favorites");

        //sort the lists at start
        sortCurrencyList(CurrencyType.CRYPTO, cryptocurrencies);
        sortCurrencyList(CurrencyType.LOCAL, localCurrencies);
        sortCurrencyList(CurrencyType.FAVORITE, favorites);

        // The lists are already sorted when they are copied in; if the database returned an empty
        // list, the previous in-memory list stays.
        setCryptoCurrencies(cryptocurrencies);
        setLocalCurrencies(localCurrencies);
        setFavorites(favorites);
    }

    /**
     * Sorts the Currency List from the Database based on the default SortInfo for the particular currency type
     */
    public void sortCurrencyList(CurrencyType currencyType, ArrayList<Currency> currencies) {
        // Builds an unchecked comparator from the default sort order of the given type and sorts
        // the passed list in place.
        Comparator currencyComparator = SortManager.createComparator(
                SortManager.getDefaultSortInfoForPicker(currencyType).getSortOrder());
        Collections.sort(currencies, currencyComparator);
    }

    public void setCryptoCurrencies(ArrayList<Currency> cryptocurrencies) {
        updateCurrencyList(CurrencyType.CRYPTO, cryptocurrencies);
    }

    /**
     * Sorts the specific list based on the ListCategory
     */
    public void sortByDisplayType(Comparator<Currency> sortComparator, ListCategory currencyListType) {
        //sort each list separately based on which one was sent in
        if (currencyListType == ListCategory.CRYPTOCURRENCY) {
            // Any category other than CRYPTOCURRENCY or LOCALCURRENCY sorts the favorites list.
            Collections.sort(cryptoCurrencies, sortComparator);
        } else if(currencyListType == ListCategory.LOCALCURRENCY){
            Collections.sort(localCurrencies, sortComparator);
        } else {
            Collections.sort(favorites, sortComparator);
        }
    }

    /**
     * Sorts all the main currency lists with the provided Comparator
     */
    public void sortAllLists(Comparator<Currency> sortComparator){
        // A null comparator skips sorting, so no list is changed.
        if(sortComparator != null) {
            Collections.sort(cryptoCurrencies, sortComparator);
            Collections.sort(localCurrencies, sortComparator);
            Collections.sort(favorites, sortComparator);
        }
    }

    /**
     * Copies the extended details of the provided currency onto the matching item of the given list
     */
    private void updateCurrencyDetails(Currency currency, ArrayList<Currency> currencyList) {
        // Matches by id and updates only the first match; only the link fields and the description
        // are copied, and a currency with no match changes nothing.
        for(Currency c : currencyList){
            if (c.getId() == currency.getId()){
                c.setBlogUrl(currency.getBlogUrl());
                c.setDiscordUrl(currency.getDiscordUrl());
                c.setFacebookUrl(currency.getFacebookUrl());
                c.setGithubUrl(currency.getGithubUrl());
                c.setMediumUrl(currency.getMediumUrl());
                c.setRedditUrl(currency.getRedditUrl());
                c.setTelegramUrl(currency.getTelegramUrl());
                c.setTwitterUrl(currency.getTwitterUrl());
                c.setWebsiteUrl(currency.getWebsiteUrl());
                c.setWhitepaperUrl(currency.getWhitepaperUrl());
                c.setYoutubeUrl(currency.getYoutubeUrl());
                c.setDescription(currency.getDescription());
                break;
            }
        }
    }
}
