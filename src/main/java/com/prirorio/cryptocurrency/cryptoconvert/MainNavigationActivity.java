/*
 * Hosts the main activity: a navigation drawer and action bar wired to a NavController, banner and
 * interstitial ads, and the currency fetch. onCreate loads stored currencies into the shared
 * CurrencyListManager, then builds MainNavController, navigation and ads, and finally asks the
 * helper to fetch all currencies. When the price service reports through onValidityReceived, the
 * lists are reloaded and sorted, and any problem is shown in the notification bar. The user's
 * default screen then opens with the drawer unlocked. Back presses close overlays in a fixed
 * order, and onResume decides from database state whether an interstitial or custom ad popup
 * appears.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.prirorio.cryptocurrency.cryptoconvert.ads.AdsManager;
import com.prirorio.cryptocurrency.cryptoconvert.ads.InterstitialController;
import com.prirorio.cryptocurrency.cryptoconvert.ads.InterstitialType;
import com.prirorio.cryptocurrency.cryptoconvert.util.ViewUtils;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;
import com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices.CurrencyServiceCallback;
import com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices.NomicsCurrencyService;
import com.prirorio.cryptocurrency.cryptoconvert.ui.ads.promo.CloseListener;
import com.prirorio.cryptocurrency.cryptoconvert.ui.ads.promo.ProPriceIncreaseFragment;
import com.prirorio.cryptocurrency.cryptoconvert.promo.interstitial.vpn.VpnAdFragment;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerFragment;
import com.prirorio.cryptocurrency.cryptoconvert.ui.settings.AppModeNavigation;
import com.prirorio.cryptocurrency.cryptoconvert.util.AnalyticsUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.CurrencyListManager;
import com.mopub.common.VisibleForTesting;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

/**
 * Acts as its own listener for drawer items, interstitial events, service results and the close of
 * custom ad popups.
 */
public class MainNavigationActivity extends androidx.appcompat.app.AppCompatActivity
		implements CurrencyServiceCallback,
							 NavigationView.OnNavigationItemSelectedListener,
							 MoPubInterstitial.InterstitialAdListener,
							 CloseListener {

	/**
	 * Built in onCreate from this activity, the view model and the shared currency list manager.
	 * It handles sharing, the exit dialog, fetching, sorting and the broadcast receiver.
	 */
	private MainNavController navigationHelper;
	private MainNavViewModel viewModel;
	private MoPubInterstitial interstitial;
	/**
	 * Set true in onCreate and not cleared anywhere in this class. Every onResume of this instance
	 * therefore reloads currencies from the database, including the first resume right after
	 * onCreate.
	 */
	boolean restoring = false;
	/**
	 * Built in setupNavigation. Its top-level destinations show the drawer icon instead of an up
	 * arrow, and onSupportNavigateUp passes it to NavigationUI.
	 */
	private androidx.navigation.ui.AppBarConfiguration appBarConfiguration;
	private DrawerLayout drawerLayout;
	/**
	 * Set by setupNavigation in onCreate. isOnLoaderFragment, onBackPressed and
	 * onNavigationItemSelected use it without a null check, so they rely on onCreate having run.
	 */
	private NavController navController;
	/**
	 * Holds the last value given to setDrawerLock. The home button opens the drawer only while
	 * this is false.
	 */
	private boolean drawerLocked = false;

	private void closeDrawer() {
		if (this.isDrawerOpen()) {
			// Uses the same gravity as isDrawerOpen and openDrawer; all three must agree to act
			// on the same drawer.
			drawerLayout.closeDrawer(GravityCompat.START);
		}
	}

	/**
	 * Builds a new interstitial for the ad unit id from AdsManager, with fixed targeting keywords,
	 * and routes its events to this activity. It does not load the ad; loading happens in a later
	 * onResume.
	 */
	private void createInterstitial() {
		interstitial = new MoPubInterstitial(this, AdsManager.getInterstitialId(this));
		interstitial.setUserDataKeywords("m_age:25,m_gender:m");
		interstitial.setKeywords("cryptocurrency, cryptocurrencies, bitcoin, crypto, litecoin, ethereum, technology, finance");
		interstitial.setInterstitialAdListener(this);
	}

	/**
	 * False before setupNavigation has set drawerLayout, so onBackPressed and closeDrawer then
	 * skip the drawer.
	 */
	private boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	/**
	 * onResume uses this to hold back interstitials while the loader screen is the current
	 * destination.
	 */
	private boolean isOnLoaderFragment() {
		return this.navController.getCurrentDestination().getId() == R.id.nav_loader;
	}

	/**
	 * Found by tag, so only a popup added through showCustomInterstitial under that tag counts.
	 */
	private boolean hasAdvertisementPopup() {
		return this.getSupportFragmentManager().findFragmentByTag(FragmentTags.customAdvertisementFragmentTag) != null;
	}

	private boolean hasCurrencyPicker() {
		// Finds the picker by type in fragment_container, while dismissCurrencyPicker finds it by
		// tag. Both must point at the same fragment for back to close the picker.
		return this.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CurrencyPickerFragment;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		Log.d("MainNavigationActivity", "onNavigationItemSelected() called.");
		int navBarId = item.getItemId();
		// Analytics and the banner update run for every item, share included, before any
		// navigation.
		AnalyticsUtils.logNavigationEvent(navBarId, this);
		AdsManager.updateBannerForNavItem(this, navBarId, R.id.mopub_adview);
		// Share is an action, not a destination, so it never reaches navigate. Every other menu
		// item id is used directly as a destination id in the graph.
		if (navBarId == R.id.nav_share) {
			this.navigationHelper.shareApp();
		} else {
			this.navController.navigate(item.getItemId());
		}

		this.closeDrawer();
		// Returning true marks the item as handled, which NavigationView uses to show it as
		// selected.
		return true;
	}

	@Override
	public void onClose() {
		// Runs as the CloseListener callback and from onBackPressed. It removes the popup found by
		// its tag with the slide-down animation, and does nothing when none is showing.
		Fragment advertisementFragment = this.getSupportFragmentManager().findFragmentByTag(FragmentTags.customAdvertisementFragmentTag);
		if (advertisementFragment != null) {
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
			transaction.remove(advertisementFragment);
			transaction.commit();
		}
	}

	public void closeNotification(View view) {
		// Only the container is hidden. The text set by showNotification stays until the next call
		// overwrites it.
		ViewUtils.hide(this.findViewById(R.id.notification_container));
	}

	public void navDrawerProUpsellClick(View view) {
		// Without a NavController nothing happens at all. Otherwise the banner is hidden, the
		// click is logged and the drawer is closed, all after navigating.
		if (navController != null) {
			navController.navigate(R.id.nav_pro_upsell);
		} else {
			return;
		}

		AdsManager.hideBanner(this, R.id.mopub_adview);
		AnalyticsUtils.logSimpleEvent("navigation_misc_pro_upsell_click", this);
		closeDrawer();
	}

	@Override
	public void onBackPressed() {
		Log.d("MainNavigationActivity", "onBackPressed() called.");
		if (this.isDrawerOpen()) {
			Log.d("MainNavigationActivity", "isDrawerOpen() TRUE... close it and return.");
			closeDrawer();
		}
		// If the currency picker or an advertisement popup is visible, close it
		else if (this.hasCurrencyPicker()) {
			Log.d("MainNavigationActivity", "checkForCurrencyPicker() TRUE... close it and return.");
			this.dismissCurrencyPicker();
		} else if (this.hasAdvertisementPopup()) {
			Log.d("MainNavigationActivity", "checkForAdvertisementPopup() TRUE... close it and return.");
			onClose();
		}

		// On the user's default fragment, show the exit dialog.
		// On the LoaderFragment, do nothing.
		// Anywhere else, go back to the user's default fragment.
		else {

			// The default screen is the app mode stored in the database, mapped to a destination
			// id. Example: if the stored mode maps to nav_price_calculator and the user is on
			// nav_portfolio, back navigates to the calculator instead of popping the stack.
			int currentFragmentId = this.navController.getCurrentDestination().getId();
			Screen defaultScreen = CurrencyDbHelper.getInstance(this).getAppMode();
			int defaultNavigationId = AppModeNavigation.getNavigationId(defaultScreen);

			boolean isCurrentFragmentUserDefault = currentFragmentId == defaultNavigationId;
			boolean isCurrentFragmentLoader = currentFragmentId == R.id.nav_loader;

			if (isCurrentFragmentUserDefault) {
				Log.d("MainNavigationActivity", "isCurrentFragmentUserDefault TRUE... We are on the user's default fragment. We should exit the app in this case");
				// This method never finishes the activity itself; leaving the app depends on the
				// dialog.
				this.navigationHelper.showExitDialog();
			} else if (isCurrentFragmentLoader) {
				Log.d("MainNavigationActivity", "isCurrentFragmentLoader TRUE... We are on the LoaderFragment. We should do nothing in this case");
			} else {
				// navigate pushes the default destination rather than popping. super.onBackPressed
				// is never called in any branch of this method.
				this.navController.navigate(AppModeNavigation.getNavigationId(defaultScreen));
				return;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main_navigation);
		CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance(this);
		// Stored currencies are loaded before the view model and helper are built, so the lists
		// hold saved data while the network fetch is still running.
		CurrencyListManager currencyListManager = BaseCryptoConvertApplication.currencyListManagerOf(this);
		currencyListManager.loadCurrencies(dbHelper);
		this.viewModel = new ViewModelProvider(this).get(MainNavViewModel.class);
		// The saved list sort goes into the view model before MainNavController receives that view
		// model.
		this.viewModel.setSortOrder(dbHelper.getListSort());
		this.navigationHelper = new MainNavController(this, this.viewModel, currencyListManager);
		this.restoring = true;
		Toolbar toolbar = this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		// Must run after setContentView and setSupportActionBar, because it finds views in this
		// layout and attaches the NavController to the action bar.
		this.setupNavigation();
		MoPubView moPubView = this.findViewById(R.id.mopub_adview);
		AdsManager.initializeOtherAdSdks(this);
		AdsManager.initializeAds(this, moPubView);
		AdsManager.updateBannerVisibility(moPubView);
		// The interstitial created here is first loaded by the onResume that follows onCreate.
		this.createInterstitial();
		this.navigationHelper.fetchAllCurrencies();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main_navigation, menu);
		return true;
	}

	public void onCryptoConvertNavHeaderLinkClick(View view) {
		AnalyticsUtils.logSimpleEvent("navigation_misc_cryptoconvertapp_website_click", this);
		BrowserUtils.openUrl(this, R.string.cryptoconvert_website_url);
	}

	@Override
	public void onDestroy() {
		Log.d("MainNavigationActivity", "onDestroy() started.");
		// Both ads are torn down before super.onDestroy, while the activity and its views still
		// exist.
		AdsManager.destroyInterstitial(this.interstitial);
		AdsManager.destroyBanner(this, R.id.mopub_adview);
		super.onDestroy();
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		Log.d("MainNavigationActivity", "onInterstitialClicked() called.");
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Log.d("MainNavigationActivity", "onInterstitialDismissed() called.");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		Log.d("MainNavigationActivity", "onInterstitialFailed() called.");
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.d("MainNavigationActivity", "onInterstitialLoaded() called.");
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.d("MainNavigationActivity", "onInterstitialShown() called.");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("MainNavigationActivity", "onOptionsItemSelected() called.");
		switch (item.getItemId()) {
			case android.R.id.home:
				Log.d("MainNavigationActivity", "onOptionsItemSelected() aka setDrawerLock - HOME button was clicked");
				// While setDrawerLock(true) is in effect, the home button does nothing.
				if (!this.drawerLocked) {
					this.openDrawer();
				}
				break;
			default:
				// The result of super is discarded; every item is reported as handled.
				super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPause() {
		Log.d("MainNavigationActivity", "onPause() started.");
		// Clears any lock set through setDrawerLock each time the activity pauses; onStop does the
		// same.
		this.setDrawerLock(false);
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d("MainNavigationActivity", "onResume() started.");
		super.onResume();
		// Set in onCreate: reload the currency lists from the database
		if (this.restoring) {
			Log.d("MainNavigationActivity", "Else, we are simply restoring. So load the CurrencyLists from DB and inflate the proper bottom fragment.");
			CurrencyListManager currencyListManager = BaseCryptoConvertApplication.currencyListManagerOf(this);
			currencyListManager.loadCurrencies(CurrencyDbHelper.getInstance(this));
		}

		// An existing interstitial is reloaded on every resume. A missing one is only created, so
		// it is not ready until a later resume loads it.
		if (this.interstitial != null) {
			this.interstitial.load();
		} else {
			this.createInterstitial();
		}

		// No interstitial while the LoaderFragment is showing
		if (!this.isOnLoaderFragment()) {
			// InterstitialController picks the ad type, if any, from database state.
			this.triggerInterstitialPopup();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		Log.d("MainNavigationActivity", "onStart() started.");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d("MainNavigationActivity", "onStop() started.");
		super.onStop();
		// Pairs with registerBroadcastReceiver in fetchCurrenciesFromNomics.
		this.navigationHelper.unRegisterBroadcastReceiver();
		this.setDrawerLock(false);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Looks the controller up again instead of using the field. On a top-level destination,
		// navigateUp opens the drawer; elsewhere it pops. super runs only when navigateUp returns
		// false.
		NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
		return androidx.navigation.ui.NavigationUI.navigateUp(navController, this.appBarConfiguration) || super.onSupportNavigateUp();
	}

	public void dismissCurrencyPicker() {
		// commit is asynchronous, so the picker can still be found by tag until the transaction
		// has run.
		Fragment currencyPicker = this.getSupportFragmentManager().findFragmentByTag(FragmentTags.currencyPickerTag);
		if (currencyPicker != null) {
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
			transaction.remove(currencyPicker);
			transaction.commit();
		}
	}

	public void fetchCurrenciesFromNomics() {
		Log.d("MainNavigationActivity", "fetchCurrenciesFromNomics() called - starting NomicsCurrencyService");
		try {
			// The receiver is registered before the service starts, so no broadcast the service
			// sends is missed; onStop unregisters it.
			this.navigationHelper.registerBroadcastReceiver();

			try {
				BaseCryptoConvertApplication app = (BaseCryptoConvertApplication) this.getApplication();
				String url = app.getApiUrl();
				Log.d("MainNavigationActivity", "Resolved URL: " + url);
				Intent intent = new Intent(this, NomicsCurrencyService.class);
				// The base URL from the application travels in the base_url extra, so the
				// application subclass in use decides which server is queried.
				intent.putExtra("base_url", url);
				this.startService(intent);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Log.e("MainNavigationActivity", e.getMessage());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			Log.e("MainNavigationActivity", e.getMessage());
		}
	}

	@VisibleForTesting
	public void openDrawer() {
		// Does nothing before setupNavigation has set drawerLayout.
		if (drawerLayout != null) {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	public void setDrawerLock(boolean isLock) {
		Log.d("MainNavigationActivity", "setDrawerLock() called. isLocked (?): " + isLock);
		// The flag is stored even when drawerLayout is still null, so the home button respects a
		// lock set before navigation setup.
		this.drawerLocked = isLock;
		if (this.drawerLayout != null) {
			// LOCK_MODE_LOCKED_CLOSED stops swipes from opening the drawer and closes it if it is
			// open. The home button is blocked separately through drawerLocked.
			if (isLock) {
				this.drawerLayout.setEnabled(false);
				this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			} else {
				this.drawerLayout.setEnabled(true);
				this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
		}
	}

	public void showNotification(String notification) {
		TextView notificationText = this.findViewById(R.id.notification_text);
		ViewUtils.setText(notificationText, notification);
		ViewUtils.show(this.findViewById(R.id.notification_container));
	}

	public void startDefaultFragment() {
		Log.d("MainNavigationActivity", "startDefaultAppModeFragment() called.");
		// Does nothing until navigation is set up. Otherwise it navigates to the destination for
		// the stored app mode and closes the drawer.
		if (this.navController != null) {
			CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance(this);
			Screen defaultScreen = dbHelper.getAppMode();
			this.navController.navigate(AppModeNavigation.getNavigationId(defaultScreen));
			this.closeDrawer();
		}
	}

	private void setupNavigation() {
		this.drawerLayout = this.findViewById(R.id.drawer_layout);
		NavigationView navView = this.findViewById(R.id.nav_view);
		// Every id listed is top-level, loader and share included, so each shows the drawer icon
		// rather than an up arrow.
		androidx.navigation.ui.AppBarConfiguration.Builder appBarConfigurationBuilder = (new androidx.navigation.ui.AppBarConfiguration.Builder(
				R.id.nav_price_calculator,
				R.id.nav_currency_catalog,
				R.id.nav_portfolio,
				R.id.nav_movers_shakers,
				R.id.nav_crypto_news,
				R.id.nav_settings,
				R.id.nav_about,
				R.id.nav_support,
				R.id.nav_share,
				R.id.nav_loader,
				R.id.nav_pro_upsell
		)).setOpenableLayout(this.drawerLayout);
		this.appBarConfiguration = appBarConfigurationBuilder.build();
		this.navController = Navigation.findNavController(this, R.id.nav_host_fragment);
		androidx.navigation.ui.NavigationUI.setupActionBarWithNavController(this, this.navController, this.appBarConfiguration);
		androidx.navigation.ui.NavigationUI.setupWithNavController(navView, this.navController);
		// Replaces the listener that setupWithNavController installed, so drawer clicks go through
		// onNavigationItemSelected, which navigates itself and handles share.
		navView.setNavigationItemSelectedListener(this);
	}

	private void showCustomInterstitial(InterstitialType interstitialType) {
		Log.d("MainNavigationActivity", "showCustomInterstitial() called");
		Object targetAdvertisementFragment = null;
		// Only these two types build a fragment. For any other type nothing is added and app
		// actions are not reset.
		if (interstitialType == InterstitialType.INTERSTITIAL_NORD_VPN) {
			targetAdvertisementFragment = new VpnAdFragment(this);
		} else if (interstitialType == InterstitialType.INTERSTITIAL_PRO_PRICE_INCREASE) {
			targetAdvertisementFragment = new ProPriceIncreaseFragment(this);
		}

		if (targetAdvertisementFragment != null) {
			// App actions are reset only when a popup is actually added.
			CurrencyDbHelper.getInstance(this).resetAppActions();
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
			// Added under the shared tag, so hasAdvertisementPopup and onClose can find it.
			transaction.add(R.id.pro_price_increase_fragment, (Fragment) targetAdvertisementFragment, FragmentTags.customAdvertisementFragmentTag);
			transaction.commit();
		}
	}

	private void showInterstitial() {
		if (this.interstitial != null) {
			Log.d("MainNavigationActivity", "showInterstitial() - mInterstitial != null && interstitialActionsCount > LIMIT. Attempt to show ad.");
			// If the ad has not finished loading, nothing is shown and app actions are not reset.
			if (this.interstitial.isReady()) {
				Log.d("MainNavigationActivity", "showInterstitial() - mInterstitial.isReady() - show the ad.");
				this.interstitial.show();
				CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance(this);
				dbHelper.resetAppActions();
			}
		} else {
			Log.d("MainNavigationActivity", "showInterstitial() - mInterstitial == null :( ");
			// With no interstitial, one is created instead of shown; it loads on a later onResume.
			this.createInterstitial();
		}

	}

	private void triggerInterstitialPopup() {
		CurrencyDbHelper dbHelper = CurrencyDbHelper.getInstance(this);
		InterstitialType interstitialCall = InterstitialController.getInterstitialTypeForDisplay(dbHelper);
		// A null type means no ad is due. Any type not named in the switch does nothing.
		if (interstitialCall != null) {

			Log.d("MainNavigationActivity", "triggerInterstitialPopup() called. Chosen interstitial - " + interstitialCall);

			switch (interstitialCall) {
				case INTERSTITIAL_MOPUB:
					showInterstitial();
					break;

				case INTERSTITIAL_NORD_VPN:
					showCustomInterstitial(InterstitialType.INTERSTITIAL_NORD_VPN);
					break;

				case INTERSTITIAL_PRO_UPSELL:
					showCustomInterstitial(InterstitialType.INTERSTITIAL_PRO_UPSELL);
					break;

				case INTERSTITIAL_PRO_PRICE_INCREASE:
					showCustomInterstitial(InterstitialType.INTERSTITIAL_PRO_PRICE_INCREASE);
					break;
			}
		}

	}

	@Override
	public void onValidityReceived(boolean isCryptoListValid, boolean isLocalListValid) {
		Log.e("MainNavigationActivity", "onPrimaryNomicsServiceFinishedEvent() called! NomicsFetch has RETURNED :) isCryptoListValid: " + isCryptoListValid + " isLocalListValid: " + isLocalListValid);
		CurrencyListManager currencyListManager = ((BaseCryptoConvertApplication) this.getApplicationContext()).getCurrencyListManager();
		// Lists are reloaded from the database before any message or sort, so sortCurrencyLists
		// works on the freshly stored data.
		currencyListManager.loadCurrencies(CurrencyDbHelper.getInstance(this));
		// Checks run from most to least severe, so at most one message shows. Both invalid gives
		// problem_empty_both, and an invalid crypto list alone gives problem_empty_crypto. For
		// example, a valid crypto list with an invalid local list gives problem_empty_local, and
		// both valid shows nothing.
		if (!isCryptoListValid && !isLocalListValid) {
			Log.e("MainNavigationActivity", "onPrimaryNomicsServiceFinishedEvent - neither cryptoList was verified nor was incoming localList from API.");
			this.showNotification(this.getResources().getString(R.string.problem_empty_both));
		} else if (!isCryptoListValid) {
			Log.e("MainNavigationActivity", "onPrimaryNomicsServiceFinishedEvent - cryptoList was not verified from API.");
			this.showNotification(this.getResources().getString(R.string.problem_empty_crypto));
		} else if (!isLocalListValid) {
			Log.e("MainNavigationActivity", "onPrimaryNomicsServiceFinishedEvent - localList was not verified from API.");
			this.showNotification(this.getResources().getString(R.string.problem_empty_local));
		}

		this.navigationHelper.sortCurrencyLists();
		AdsManager.requestLocationPermissionIfNeeded(this);
		// The default screen opens and the drawer is unlocked whatever the validity, even when
		// both lists failed.
		this.startDefaultFragment();
		this.setDrawerLock(false);
	}
}
