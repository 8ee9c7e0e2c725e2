/*
 * Fills a settings screen's rows with values read from the CurrencyDbHelper singleton and wires
 * the screen's buttons: clear favourites, reset settings, leave a review, upgrade, and data
 * attribution. populateSettings looks up each ProSetting row in rootView, stores it in a field and
 * configures it through configureSetting with a label, value, icon, tooltip dialog and click
 * listener. Every row click shows an upgrade snackbar. The popup-menu listeners built here write a
 * chosen value to the view model and the database, then copy the menu item's title and icon onto
 * the row. bindViews must run before setCurrency or any menu listener, because those write through
 * the row fields it assigns.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.settings;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.prirorio.cryptocurrency.cryptoconvert.BaseCryptoConvertApplication;
import com.prirorio.cryptocurrency.cryptoconvert.FragmentTags;
import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.enums.ListCategory;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;
import com.prirorio.cryptocurrency.cryptoconvert.pojos.Currency;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerFragment;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;
import com.prirorio.cryptocurrency.cryptoconvert.flags.CurrencyResIds;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortInfo;
import com.prirorio.cryptocurrency.cryptoconvert.sort.SortManager;

/**
 * Holds the fragment, its inflated view and the view model, and does no view work until bindViews
 * is called.
 */
public class SettingsController {
    /**
     * Supplies the context, resources and activity for nearly every call, so it must be attached
     * to an activity whenever these methods or the listeners run.
     */
    private SettingsFragment fragment;
    private View rootView;
    /**
     * The six row fields are null until populateSettings assigns them from rootView, and each
     * later populateSettings call assigns them again.
     */
    private ProSetting currency1Setting;
    private ProSetting currency2Setting;
    private ProSetting calculatorModeSetting;
    private ProSetting multiModeSetting;
    private ProSetting sortSetting;
    private ProSetting appModeSetting;

    /**
     * Receives each new choice from setCurrency and the menu listeners, alongside the database
     * write.
     */
    private SettingsViewModel viewModel;

    /**
     * Only stores the three references, so it is cheap and can be called before the view is laid
     * out.
     */
    public SettingsController(final SettingsFragment fragment,
                              final View rootView,
                              final SettingsViewModel viewModel) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.viewModel = viewModel;
    }

    /**
     * Finds the picker by FragmentTags.currencyPickerTag and does nothing when no fragment carries
     * that tag. commit() schedules the removal rather than running it at once.
     */
    public void removeFragment() {
        final Fragment currencyPicker = fragment.getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTags.currencyPickerTag);

        if (currencyPicker != null) {
            final FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // Custom animations apply only to operations added after this call, so it must come
            // before the operation on currencyPicker.
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
            transaction.remove(currencyPicker);
            transaction.commit();
        }
    }

    /**
     * populateSettings runs first because it assigns the row fields that setCurrency and the menu
     * listeners use later. Calling bindViews again replaces each view's click listener, because
     * setOnClickListener keeps only one.
     */
    public void bindViews() {
        populateSettings();
        bindClearFavoritesButton();
        bindResetSettingsButton();
        bindLeaveReviewButton();
        bindUpsellButton();
        bindNomicsAttribution();
    }

    /**
     * Index 1 is written with saveSelectedCurrency. Every other index is treated as the second
     * slot and written with saveDefaultCurrency. currency must be non-null, because formatCurrencyLabel
     * dereferences it.
     */
    public void setCurrency(final int index, final Currency currency) {
        // The database, the row text, the row icon and the view model change together, so the row
        // already shows what populateCurrency1 or populateCurrency2 will read back on the next
        // populateSettings. For example, index 2, 0 or -1 all update currency2Setting and call
        // saveDefaultCurrency.
        final CurrencyDbHelper db = CurrencyDbHelper.getInstance(fragment.getContext());
        final String currencyLabel = formatCurrencyLabel(currency);
        final int defaultIcon = CurrencyResIds.getCurrencyResId(currency);
        if (index == 1) {
            db.saveSelectedCurrency(currency);
            currency1Setting.setSettingValue(currencyLabel);
            currency1Setting.loadIcon(defaultIcon, currency.getLogoUrl());

            viewModel.setFirstCurrency(currency);

        } else {
            db.saveDefaultCurrency(currency);
            currency2Setting.setSettingValue(currencyLabel);
            currency2Setting.loadIcon(defaultIcon, currency.getLogoUrl());

            viewModel.setSecondCurrency(currency);
        }
    }

    /**
     * The button is made visible on every bind. A click logs the upsell event, then opens the URL
     * held in the string resource cryptoconvert_pro_url.
     */
    public void bindUpsellButton() {
        final Button upsellButton = rootView.findViewById(R.id.settings_get_cc_pro);
        upsellButton.setVisibility(View.VISIBLE);

        upsellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logSimpleEvent("fragment_settings_click_pro_upsell_button", fragment.getContext());
                BrowserUtils.openUrl(fragment.getContext(), R.string.cryptoconvert_pro_url);
            }
        });
    }

    /**
     * The Play Store URL is resolved from resources now, when the button is bound, not at click
     * time.
     */
    private void bindLeaveReviewButton() {
        final TextView reviewButton = rootView.findViewById(R.id.settings_pro_cta_leave_review);
        reviewButton.setOnClickListener(createUrlClickListener("fragment_settings_click_leave_review", fragment.getResources().getString(R.string.app_play_url)));
    }

    /**
     * The click clears the favourites in the database and in the app's lists, counts an action and
     * then confirms with a short toast.
     */
    private void bindClearFavoritesButton() {
        final TextView clearFavoritesTextView = rootView.findViewById(R.id.settings_pro_cta_clear_favorites);
        clearFavoritesTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(final View v) {
                Log.d("SettingsController", "Clear favorites called!");
                AnalyticsUtils.logSimpleEvent("fragment_settings_click_clear_favorites", fragment.getContext());
                // Favourites are cleared both in the database and in the application's currency
                // list manager, so neither copy keeps the old set.
                CurrencyDbHelper.getInstance(fragment.getContext()).clearFavorites();

                BaseCryptoConvertApplication.currencyListManagerOf(fragment.getActivity()).clearFavorites();

                // The clear counts as one app action in the database counter, after both copies
                // are emptied.
                CurrencyDbHelper.getInstance(fragment.getContext()).incrementAppActions();
                String resultsMessage = fragment.getResources().getString(R.string.settings_pro_toast_clear_favorites);

                final Toast toast = Toast.makeText(fragment.getContext(), resultsMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Shares createUrlClickListener with the review button, differing only in event name and URL
     * resource.
     */
    private void bindNomicsAttribution() {
        final TextView attribution = rootView.findViewById(R.id.settings_pro_nomics_attribution);
        attribution.setOnClickListener(createUrlClickListener("fragment_settings_click_nomics_attribution", this.fragment.getResources().getString(R.string.nomics_attribution_url)));
    }

    /**
     * The listener captures eventName and the already resolved url, so each click logs the
     * analytics event first and then opens the browser.
     */
    private View.OnClickListener createUrlClickListener(final String eventName, final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnalyticsUtils.logSimpleEvent(eventName, fragment.getContext());
                BrowserUtils.openUrl(fragment.getContext(), url);
            }
        };
    }

    /**
     * After clearSettings, populateSettings reads all six rows again and rebuilds their listeners,
     * so the rows immediately show whatever the database getters return once the settings are
     * cleared.
     */
    private void bindResetSettingsButton() {
        final TextView resetSettingsTextView = rootView.findViewById(R.id.settings_pro_cta_reset_settings);
        resetSettingsTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(final View v) {
                Log.d("SettingsController", "Resetting CryptoConvert user settings.");
                AnalyticsUtils.logSimpleEvent("fragment_settings_click_reset_settings", fragment.getContext());
                CurrencyDbHelper.getInstance(fragment.getContext()).clearSettings();
                populateSettings();

                final String actualMessage = fragment.getResources().getString(R.string.settings_pro_toast_reset_settings);

                final Toast toast
                        = Toast.makeText(fragment.getContext(), actualMessage, Toast.LENGTH_SHORT);

                toast.show();
            }
        });
    }

    /**
     * All six rows read from the same db and resources instances, and no row depends on another,
     * so their order does not matter. The steps after the rows show the upgrade-restriction note
     * and paint the default-settings container with the inactive background colour.
     */
    private void populateSettings() {
        final CurrencyDbHelper db = CurrencyDbHelper.getInstance(fragment.getContext());
        final Resources resources = fragment.getResources();

        populateCurrency1(resources, db);
        populateCurrency2(resources, db);
        populateCalculatorMode(resources, db);
        populateMultiMode(resources, db);
        populateSort(resources, db);
        populateAppMode(resources, db);

        final TextView upsellRestriction = rootView.findViewById(R.id.settings_pro_upsell_restriction);
        upsellRestriction.setVisibility(View.VISIBLE);

        final View proSettingsParent = rootView.findViewById(R.id.settings_pro_default_container);
        proSettingsParent.setBackgroundColor(resources.getColor(R.color.backgroundInactive));
    }

    /**
     * The sort order comes from db.getListSort() via SortManager.createSortInfo. The sort menu
     * listener writes that same value back with saveListSort.
     */
    private void populateSort(final Resources resources, final CurrencyDbHelper db) {
        this.sortSetting = rootView.findViewById(R.id.settings_pro_list_sort);
        final String tooltipTitle = resources.getString(R.string.settings_pro_tooltip_multimode_sort_title);
        final String tooltipMessage = resources.getString(R.string.settings_pro_tooltip_multimode_sort_message);
        final View.OnClickListener toolTipListener = createTooltipListener(tooltipTitle, tooltipMessage);
        final PopupMenu.OnMenuItemClickListener sortSettingsMenuListener =
                createSortMenuListener();
        final View.OnClickListener settingClickListener = createSettingClickListener(this.sortSetting, R.menu.menu_setting_pro_sort, sortSettingsMenuListener);
        // SortManager turns the stored sort value into a SortInfo, which supplies both the string
        // resource for the row value and the icon resource.
        final SortInfo sortInfo = SortManager.createSortInfo(db.getListSort());
        final int labelId = sortInfo.getLabelResId();
        final int iconId = sortInfo.getIconResId();

        // The row label reuses the sort tooltip title string, so the label and the dialog heading
        // always match.
        final String settingsLabel = resources.getString(R.string.settings_pro_tooltip_multimode_sort_title);
        final String settingsValue = resources.getString(labelId);

        configureSetting(this.sortSetting, toolTipListener, settingClickListener,
                settingsLabel, settingsValue, iconId, null);
    }

    /**
     * Shows the stored multi-mode list category. The text is chosen by switching on the enum's
     * name, and the icon by switching on the enum itself. db.getMultiModeList() must not return
     * null, because name() is called on it.
     */
    public void populateMultiMode(final Resources resources, final CurrencyDbHelper db) {
        this.multiModeSetting = rootView.findViewById(R.id.settings_pro_multimode_list);
        final String tooltipTitle = resources.getString(R.string.settings_pro_tooltip_multimode_title);
        final String tooltipMessage = resources.getString(R.string.settings_pro_tooltip_multimode_message);
        final View.OnClickListener toolTipListener = createTooltipListener(tooltipTitle, tooltipMessage);
        final PopupMenu.OnMenuItemClickListener multiModeMenuListener = createMultiModeMenuListener();
        final View.OnClickListener settingClickListener = createSettingClickListener(this.multiModeSetting, R.menu.menu_setting_pro_multimode_list, multiModeMenuListener);

        // These defaults matter for FAVORITES. Its text comes from the first switch, but the icon
        // switch has no FAVORITES case, so the row keeps heart_outline_primary.
        String currentListValue = "";
        int currentListIcon = R.drawable.heart_outline_primary;
        final ListCategory category = db.getMultiModeList();
        // The string cases match the names that the multi-mode menu listener passes to
        // saveMultiModeList. A category with none of these names shows its raw enum name as the
        // value.
        switch(category.name()) {
            case("CRYPTOCURRENCY"):
                currentListValue = this.fragment.getString(R.string.list_type_crypto);
                break;
            case("LOCALCURRENCY"):
                currentListValue = this.fragment.getString(R.string.list_type_national);
                break;
            case("FAVORITES"):
                currentListValue = this.fragment.getString(R.string.list_type_favorite);
                break;
            default:
                currentListValue = category.name();
                break;
        }

        final String settingsLabel = resources.getString(R.string.settings_pro_tooltip_multimode_title);
        // For example, CRYPTOCURRENCY gives list_type_crypto with bitcoin_primary, and
        // LOCALCURRENCY gives list_type_national with earth_primary.
        switch(category) {
            case CRYPTOCURRENCY:
                currentListIcon = R.drawable.bitcoin_primary;
                break;
            case LOCALCURRENCY:
                currentListIcon = R.drawable.earth_primary;
                break;
            default:
                break;
        }

        configureSetting(this.multiModeSetting, toolTipListener, settingClickListener,
                settingsLabel, currentListValue, currentListIcon, null);
    }

    /**
     * The row shows the stored start screen from db.getAppMode(). createAppModeMenuListener
     * writes it with saveAppMode.
     */
    private void populateAppMode(final Resources resources, final CurrencyDbHelper db) {
        this.appModeSetting = rootView.findViewById(R.id.settings_pro_default_app_mode);
        final String tooltipTitle = resources.getString(R.string.settings_pro_tooltip_app_mode_title);
        final String tooltipMessage = resources.getString(R.string.settings_pro_tooltip_app_mode_message);
        final View.OnClickListener tooltipListener = createTooltipListener(tooltipTitle, tooltipMessage);
        final PopupMenu.OnMenuItemClickListener appModeMenuListener =
                createAppModeMenuListener();
        final View.OnClickListener settingClickListener = createSettingClickListener(this.appModeSetting, R.menu.menu_setting_pro_app_mode, appModeMenuListener);

        // The starting text and icon are the calculator's, and the switch has no default, so any
        // Screen without a case here displays as the calculator. A null value from getAppMode
        // throws NullPointerException at the switch.
        Screen current = db.getAppMode();
        String currentLabel = resources.getString(R.string.settings_pro_tooltip_app_mode_title);
        String currentValue = fragment.getString(R.string.menu_price_calculator);
        int currentIcon = R.drawable.menu_app_mode_calculator;
        switch(current) {
            case CALCULATOR:
                currentValue = this.fragment.getString(R.string.menu_price_calculator);
                currentIcon = R.drawable.menu_app_mode_calculator;
                break;
            case PORTFOLIO:
                currentValue = this.fragment.getString(R.string.menu_portfolio);
                currentIcon = R.drawable.menu_app_mode_portfolio;
                break;
            case CURRENCY_CATALOG:
                currentValue = this.fragment.getString(R.string.menu_currency_catalog);
                currentIcon = R.drawable.menu_app_mode_catalog;
                break;
            case MOVERS_AND_SHAKERS:
                currentValue = this.fragment.getString(R.string.menu_movers_shakers);
                currentIcon = R.drawable.menu_app_mode_movers_and_shakers;
                break;
            case SETTINGS:
                currentValue = this.fragment.getString(R.string.menu_settings);
                currentIcon = R.drawable.menu_app_mode_settings;
                break;
        }

        configureSetting(this.appModeSetting, tooltipListener, settingClickListener, currentLabel, currentValue, currentIcon, null);
    }

    /**
     * isSingleMode() true displays single mode, and false displays multi mode.
     */
    public void populateCalculatorMode(final Resources resources, final CurrencyDbHelper db) {
        this.calculatorModeSetting = rootView.findViewById(R.id.settings_pro_calculator_mode);
        final String tooltipTitle = resources.getString(R.string.settings_pro_tooltip_display_mode_title);
        final String tooltipMessage = resources.getString(R.string.settings_pro_tooltip_display_mode_message);
        final View.OnClickListener tooltipListener = createTooltipListener(tooltipTitle, tooltipMessage);
        final PopupMenu.OnMenuItemClickListener calculatorModeMenuListener =
                createCalculatorModeMenuListener();
        final View.OnClickListener settingClickListener = createSettingClickListener(this.calculatorModeSetting, R.menu.menu_setting_pro_mode, calculatorModeMenuListener);

        // As in the other rows, the label is the same string as the tooltip title.
        String currentLabel = resources.getString(R.string.settings_pro_tooltip_display_mode_title);
        String currentValue;
        int iconId;
        if (db.isSingleMode()) {
            currentValue = this.fragment.getString(R.string.settings_pro_settings_single_mode);
            // The mode icons come from mipmap resources, while the other rows use drawables.
            iconId = R.mipmap.single_blue_light;
        } else {
            currentValue = this.fragment.getString(R.string.settings_pro_settings_multi_mode);
            iconId = R.mipmap.multi_blue_light;
        }

        configureSetting(this.calculatorModeSetting, tooltipListener, settingClickListener, currentLabel, currentValue, iconId, null);
    }

    private void populateCurrency1(final Resources resources, final CurrencyDbHelper db) {
        // The selected currency may be null. populateCurrencySetting then shows the not-set text
        // and the missing-currency icon.
        final Currency currency = db.getSelectedCurrency();
        this.currency1Setting = rootView.findViewById(R.id.settings_pro_currency1);
        populateCurrencySetting(1, this.currency1Setting, currency, resources);
    }

    /**
     * Slot 2 reads getDefaultCurrency, while setCurrency writes this slot with saveDefaultCurrency.
     */
    private void populateCurrency2(final Resources resources, final CurrencyDbHelper db) {
        final Currency currency = db.getDefaultCurrency();
        this.currency2Setting = rootView.findViewById(R.id.settings_pro_currency2);
        populateCurrencySetting(2, this.currency2Setting, currency, resources);
    }

    /**
     * The OK listener is empty because a positive button click already dismisses an AlertDialog.
     * The dialog is built on the fragment's context each time a tooltip is tapped.
     */
    private void showTooltipDialog(final String title, final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        final String okString = this.fragment.getResources().getString(R.string.popup_ok);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * The title and message are resolved once, when the row is populated, and are captured for
     * every later tap.
     */
    private View.OnClickListener createTooltipListener(final String title, final String message) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showTooltipDialog(title, message);
            }
        };
    }

    private PopupMenu.OnMenuItemClickListener createSortMenuListener() {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // Prefixing with an empty string turns the menu title's CharSequence into a
                // String, which gives "null" if the title is null.
                final String title = "" + item.getTitle();
                final String pre =
                        fragment.getResources().getString(R.string.settings_pro_toast_set_new_default);

                // The toast reads as the set-new-default prefix, one space, then the chosen item's
                // title.
                final String completeMessage = pre + " " + title;

                final Toast toast = Toast.makeText(fragment.getContext(), completeMessage, Toast.LENGTH_SHORT);
                toast.show();

                final int menuId = item.getItemId();
                // SortManager maps the menu item id to a SortInfo, and only its sort order is
                // stored. The row then copies the menu item's own title and icon rather than
                // SortInfo's resources.
                final SortInfo sortInfo = SortManager.createSortInfoFromMenu(menuId);

                final CurrencyDbHelper db = CurrencyDbHelper.getInstance(fragment.getContext());
                db.saveListSort(sortInfo.getSortOrder());

                sortSetting.setSettingValue(title);
                sortSetting.setIcon(item.getIcon());

                AnalyticsUtils.logEventWithParam("fragment_settings_default_multi_mode_sort", fragment.getContext(), "sort_info", title);
                return true;
            }
        };
    }

    // Changing these settings is a Pro feature, so a click only offers the upgrade.
    private View.OnClickListener createSettingClickListener(
                                                            final ProSetting setting,
                                                            final int menuId,
                                                            final PopupMenu.OnMenuItemClickListener settingsMenuListener) {
        // All four non-currency rows share this behaviour, and the currency rows get the same
        // snackbar through createUpsellClickListener, so every row click ends in
        // showUpsellSnackbar.
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showUpsellSnackbar(view);
            }
        };
    }

    /**
     * This listener updates the view model first and then the database. Each category is passed to
     * saveMultiModeList as the same name string the populateMultiMode switch matches on.
     */
    private PopupMenu.OnMenuItemClickListener createMultiModeMenuListener() {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                final String title = "" + item.getTitle();
                final String pre =
                        fragment.getResources().getString(R.string.settings_pro_toast_set_new_default);

                final String completeMessage = pre + " " + title;
                final Toast toast = Toast.makeText(fragment.getContext(), completeMessage, Toast.LENGTH_SHORT);
                toast.show();

                final int menuId = item.getItemId();
                final CurrencyDbHelper dbInstance = CurrencyDbHelper.getInstance(fragment.getContext());

                // A menu id with no case changes neither the view model nor the database. The row
                // text, icon and analytics event below still use that item's title.
                switch(menuId) {
                    case(R.id.setting_multimode_crypto):
                        viewModel.setMultiMode(ListCategory.CRYPTOCURRENCY);
                        dbInstance.saveMultiModeList("CRYPTOCURRENCY");
                        break;
                    case(R.id.setting_multimode_fiat):
                        viewModel.setMultiMode(ListCategory.LOCALCURRENCY);
                        dbInstance.saveMultiModeList("LOCALCURRENCY");
                        break;
                    case(R.id.setting_multimode_favorites):
                        viewModel.setMultiMode(ListCategory.FAVORITES);
                        dbInstance.saveMultiModeList("FAVORITES");
                        break;
                    default:
                        break;
                }

                multiModeSetting.setSettingValue(title);
                multiModeSetting.setIcon(item.getIcon());

                AnalyticsUtils.logEventWithParam("fragment_settings_default_multi_mode_list", fragment.getContext(), "list_type", title);

                return true;
            }
        };
    }

    private PopupMenu.OnMenuItemClickListener createAppModeMenuListener() {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                final String title = "" + item.getTitle();
                final String pre =
                        fragment.getResources().getString(R.string.settings_pro_toast_set_new_default);

                final String completeMessage = pre + " " + title;
                final Toast toast = Toast.makeText(fragment.getContext(), completeMessage, Toast.LENGTH_SHORT);
                toast.show();

                final int menuId = item.getItemId();
                final Screen appMode;
                final CurrencyDbHelper db = CurrencyDbHelper.getInstance(fragment.getContext());

                // Each menu id maps to one Screen. An unrecognised id falls back to
                // defaultAppMode, so CALCULATOR is saved.
                if (menuId == R.id.setting_app_mode_calculator) {
                    appMode = Screen.CALCULATOR;
                } else if (menuId == R.id.setting_app_mode_portfolio) {
                    appMode = Screen.PORTFOLIO;
                } else if (menuId == R.id.setting_app_mode_currency_catalog) {
                    appMode = Screen.CURRENCY_CATALOG;
                } else if (menuId == R.id.setting_app_mode_movers_and_shakers) {
                    appMode = Screen.MOVERS_AND_SHAKERS;
                } else if (menuId == R.id.setting_app_mode_settings) {
                    appMode = Screen.SETTINGS;
                } else {
                    appMode = AppModeNavigation.defaultAppMode;
                }

                viewModel.setAppMode(appMode);
                // db.getAppMode() in populateAppMode reads this value back.
                db.saveAppMode(appMode);
                appModeSetting.setSettingValue(title);
                appModeSetting.setIcon(item.getIcon());

                return true;
            }
        };
    }

    private PopupMenu.OnMenuItemClickListener createCalculatorModeMenuListener() {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                final String title = "" + item.getTitle();
                final String pre =
                        fragment.getResources().getString(R.string.settings_pro_toast_set_new_default);
                final String completeMessage = pre + " " + title;

                final Toast toast = Toast.makeText(fragment.getContext(), completeMessage, Toast.LENGTH_SHORT);
                toast.show();

                final int menuId = item.getItemId();
                final CurrencyDbHelper db = CurrencyDbHelper.getInstance(fragment.getContext());

                // An id that is neither setting_multi nor setting_single leaves both the view
                // model and the database unchanged, but the row still takes the item's title and
                // icon.
                if (menuId == R.id.setting_multi) {
                    viewModel.setSingleMode(false);
                    db.setSingleMode(false);
                } else if (menuId == R.id.setting_single) {
                    viewModel.setSingleMode(true);
                    db.setSingleMode(true);
                }

                calculatorModeSetting.setSettingValue(title);
                calculatorModeSetting.setIcon(item.getIcon());

                AnalyticsUtils.logEventWithParam("fragment_settings_default_calculator_mode", fragment.getContext(), "calculator_mode", title);

                return true;
            }
        };
    }

    /**
     * Checks the fragment currently in fragment_container, not the tag that removeFragment uses.
     * An empty container gives null, and instanceof on null is false, so the method returns false.
     */
    public boolean isCurrencyCatalogShowing() {
        final Fragment currencyPicker = this.fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (currencyPicker instanceof CurrencyPickerFragment) return true;

        return false;
    }

    /**
     * currencyIndex 1 selects the first-currency strings, and any other value selects the
     * second-currency strings. The row label reuses the tooltip title. A null currency is allowed
     * here, unlike in setCurrency.
     */
    private void populateCurrencySetting(final int currencyIndex,
                                         final ProSetting setting,
                                         final Currency currency,
                                         final Resources resources) {
        final String tooltipTitle;
        final String tooltipMessage;
        final String currencyLabel;
        if (currencyIndex == 1) {
            tooltipTitle = resources.getString(R.string.settings_pro_tooltip_currency_1_title);
            tooltipMessage = resources.getString(R.string.settings_pro_tooltip_currency_1_message);
            currencyLabel = resources.getString(R.string.settings_pro_tooltip_currency_1_title);
        } else {
            tooltipTitle = resources.getString(R.string.settings_pro_tooltip_currency_2_title);
            tooltipMessage = resources.getString(R.string.settings_pro_tooltip_currency_2_message);
            currencyLabel = resources.getString(R.string.settings_pro_tooltip_currency_2_title);
        }

        final View.OnClickListener tooltipListener = createTooltipListener(tooltipTitle, tooltipMessage);
        // Currency rows get the upsell listener instead of a picker, so a tap shows the same
        // snackbar as the other rows.
        final View.OnClickListener settingListener = createUpsellClickListener(currencyIndex);

        final String settingSubtitle;
        int defaultResId;
        final String logoUrl;
        if (currency != null) {
            logoUrl = currency.getLogoUrl();
            settingSubtitle = formatCurrencyLabel(currency);
            defaultResId = CurrencyResIds.getCurrencyResId(currency);
            // No bundled icon for this currency
            if (defaultResId == 0) {
                defaultResId = R.drawable.missing_currency_outlined;
            }
        } else {
            // With no currency there is no logo to load, so only the fallback icon and the not-set
            // text are passed on.
            logoUrl = null;
            settingSubtitle = resources.getString(R.string.settings_pro_not_set);
            defaultResId = R.drawable.missing_currency_outlined;
        }

        configureSetting(setting,
                         tooltipListener,
                         settingListener,
                         currencyLabel,
                         settingSubtitle,
                         defaultResId,
                         logoUrl);
    }

    /**
     * Applies one row's full state in a single place. populateCurrencySetting is the only caller
     * that can pass a non-null logoUrl; every other caller passes null, so their rows get only the
     * bundled icon resource.
     */
    private void configureSetting(final ProSetting setting,
                                  final View.OnClickListener tooltipListener,
                                  final View.OnClickListener settingListener,
                                  final String label,
                                  final String subtitle,
                                  final int defaultResId,
                                  final String logoUrl) {

        setting.loadIcon(defaultResId, logoUrl);
        setting.setSettingValue(subtitle);
        setting.setSettingsLabel(label);
        setting.setToolTipListener(tooltipListener);
        setting.setSettingClickListener(settingListener);
    }

    /**
     * Builds "name (abbreviation)". For example, name Bitcoin and abbreviation BTC give "Bitcoin
     * (BTC)". currency must be non-null.
     */
    private String formatCurrencyLabel(final Currency currency) {
        final StringBuilder builder = new StringBuilder();
        builder.append(currency.getName());
        builder.append(" (");
        builder.append(currency.getAbbreviation());
        builder.append(")");
        return builder.toString();
    }

    private View.OnClickListener createUpsellClickListener(final int currencyIndex) {
        final SettingsFragment settingsFragment = this.fragment;
        return new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                showUpsellSnackbar(view);
            }
        };
    }

    /**
     * The snackbar is anchored to the tapped view and stays for LENGTH_LONG. Its action opens the
     * same Pro URL as the upsell button, but without logging an analytics event.
     */
    private void showUpsellSnackbar(final View view) {
        final Resources resources = this.fragment.getContext().getResources();
        final Snackbar snackbar = Snackbar.make(view, resources.getString(R.string.settings_upsell_description), Snackbar.LENGTH_LONG);
        snackbar.setAction(resources.getString(R.string.settings_button_upgrade), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BrowserUtils.openUrl(fragment.getContext(), R.string.cryptoconvert_pro_url);
            }
        });
        // The action text uses the accent colour, read through Resources.getColor on the
        // fragment's context.
        snackbar.setActionTextColor(resources.getColor(R.color.colorAccent));
        snackbar.show();
    }
}
