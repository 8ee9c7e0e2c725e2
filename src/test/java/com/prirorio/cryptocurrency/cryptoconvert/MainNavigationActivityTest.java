/*
 * Robolectric tests of MainNavigationActivity's start-up, navigation, back handling and counters.
 * Each test resets the database and starts one or more activities through ActivityController. It
 * then reads results from the database helper, the navigation controller, the fragment manager,
 * started intents and shown dialogs. started() hands the activity a valid answer directly, while
 * other tests send the service's broadcast or remove the network. Every controller is kept, so
 * tearDown can pause, stop and destroy it before the database is reset again.
 */
package com.prirorio.cryptocurrency.cryptoconvert;

import static com.prirorio.cryptocurrency.cryptoconvert.TestData.store;
import static com.prirorio.cryptocurrency.cryptoconvert.TestData.currency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.prirorio.cryptocurrency.cryptoconvert.ads.InterstitialController;
import com.prirorio.cryptocurrency.cryptoconvert.database.CurrencyDbHelper;
import com.prirorio.cryptocurrency.cryptoconvert.enums.Screen;
import com.prirorio.cryptocurrency.cryptoconvert.enums.SortOrder;
import com.prirorio.cryptocurrency.cryptoconvert.network.service_primary_prices.NomicsCurrencyService;
import com.prirorio.cryptocurrency.cryptoconvert.promo.interstitial.vpn.VpnAdFragment;
import com.prirorio.cryptocurrency.cryptoconvert.ui.currency_catalog.pager.CurrencyPickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCryptoConvertApplication.class)
public class MainNavigationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by start(), so tearDown can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<MainNavigationActivity>> controllers = new ArrayList<>();
    private CurrencyDbHelper db;

    @Before
    public void setUp() throws Exception {
        // Reset both before and after each test, so counters and settings from another test never
        // leak in.
        TestData.resetDatabase();
        db = CurrencyDbHelper.getInstance(app);
        // Creates the user row that holds the counters, as the start's first read does.
        db.getAppOpens();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<MainNavigationActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        TestData.resetDatabase();
    }

    private MainNavigationActivity start() {
        // setup() runs create, start, post-create, resume and visible, so the activity's start-up
        // work is done on return.
        ActivityController<MainNavigationActivity> controller = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the activity and hands it the service's answer that both lists came back. */
    private MainNavigationActivity started() {
        MainNavigationActivity activity = start();
        activity.onValidityReceived(true, true);
        // Idling the main looper runs any queued main-thread work, such as navigation, before the
        // assertions read the state.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide to its end: it moves on each drawing of the window. */
    private static void settle(MainNavigationActivity activity) {
        View window = activity.getWindow().getDecorView();
        // A bitmap the size of the window gives draw() a real target; the window has a size
        // because setup() made it visible.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten steps of 100 ms, one second in all, with a draw after each to advance the drawer's
        // slide.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            window.draw(canvas);
        }
    }

    private static int destination(MainNavigationActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static Fragment tagged(MainNavigationActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean drawerLocked(MainNavigationActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // True only for LOCK_MODE_LOCKED_CLOSED on the start edge; any other lock mode counts as
        // unlocked.
        return drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }

    private static String notice(MainNavigationActivity activity) {
        // The notice counts only while its container is VISIBLE; INVISIBLE or GONE gives null,
        // whatever the text view holds.
        boolean shown = activity.findViewById(R.id.notification_container).getVisibility() == View.VISIBLE;
        return shown ? ((TextView) activity.findViewById(R.id.notification_text)).getText().toString() : null;
    }

    @Test
    public void firstOpenClearsTheSettingsAndEveryOpenIsCounted() {
        // Settings are cleared and a screen is saved before the first open, so the reset back to
        // CALCULATOR shows that the first-open branch ran.
        db.clearSettings();
        db.saveAppMode(Screen.PORTFOLIO);
        start();
        assertEquals(Screen.CALCULATOR, db.getAppMode());
        assertEquals(1, db.getAppOpens());

        // setUp left the counter at 0, and each start adds one, so this is open 2; the saved
        // screen now survives, so only the first open resets settings.
        db.saveAppMode(Screen.PORTFOLIO);
        start();
        assertEquals(Screen.PORTFOLIO, db.getAppMode());
        assertEquals(2, db.getAppOpens());
    }

    @Test
    public void withoutNetworkTheNoticeTellsSoAndCloses() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network, the next assertions expect no price service to start and the
        // drawer to stay locked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainNavigationActivity activity = start();
        assertEquals(app.getString(R.string.problem_network_connection), notice(activity));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(drawerLocked(activity));
        // Closing the notice hides its container, so notice() returns null.
        activity.findViewById(R.id.notification_close).performClick();
        assertNull(notice(activity));

        // Fiat currencies stored but no crypto yet: the first-time message.
        store("localcurrencies", currency("Euro", "EUR", 1.1, false, 0, new Date()));
        // A fresh activity reads the tables on start, so the stored row changes which text it
        // shows.
        assertEquals(app.getString(R.string.problem_network_connection_first), notice(start()));
    }

    @Test
    public void withNetworkThePriceServiceRunsAndItsBroadcastOpensTheCalculator() {
        MainNavigationActivity activity = start();
        // getNextStartedService takes the oldest intent the application started and removes it
        // from the queue.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NomicsCurrencyService.class.getName(), service.getComponent().getClassName());
        // The service receives its base URL as the base_url extra.
        assertEquals("http://localhost:8080", service.getStringExtra("base_url"));
        assertEquals(R.id.nav_loader, destination(activity));
        assertEquals(app.getString(R.string.progress_dialog_sub_title),
                ((TextView) activity.findViewById(R.id.loader_sub_message)).getText().toString());
        assertTrue(drawerLocked(activity));

        // Both validity flags are true. LocalBroadcastManager delivers to receivers on the main
        // looper, hence the idle before the destination is checked.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.prirorio.broadcast.NOMICS_FINISHED")
                .putExtra("process_id", "1").putExtra("is_crypto_valid", true).putExtra("is_local_valid", true));
        idle();
        assertEquals(R.id.nav_price_calculator, destination(activity));
        assertFalse(drawerLocked(activity));
    }

    @Test
    public void theStoredDefaultScreenOpensAndTheListsTakeTheStoredSort() {
        // One prior open is counted before clearSettings, so this start is not the first and keeps
        // the saved screen and sort.
        db.incrementAppOpens();
        db.clearSettings();
        db.saveAppMode(Screen.SETTINGS);
        db.saveListSort(SortOrder.NAME_ASC);
        Date now = new Date();
        // Bitcoin is stored first, and NAME_ASC must put Aave ahead, so the first item shows that
        // the stored sort was applied.
        store("cryptocurrencies", currency("Bitcoin", "BTC", 40000, true, 1, now), currency("Aave", "AAVE", 90, true, 2, now));
        MainNavigationActivity activity = started();
        assertEquals(R.id.nav_settings, destination(activity));
        assertEquals("AAVE", BaseCryptoConvertApplication.currencyListManagerOf(app).getCryptoCurrencies().get(0).getAbbreviation());
    }

    @Test
    public void anEmptyAnswerShowsTheMatchingNotice() {
        MainNavigationActivity activity = start();
        // Each call replaces the notice text, so one activity covers the crypto-only, local-only
        // and both-empty cases.
        activity.onValidityReceived(false, true);
        assertEquals(app.getString(R.string.problem_empty_crypto), notice(activity));
        activity.onValidityReceived(true, false);
        assertEquals(app.getString(R.string.problem_empty_local), notice(activity));
        activity.onValidityReceived(false, false);
        assertEquals(app.getString(R.string.problem_empty_both), notice(activity));
    }

    @Test
    public void drawerItemsNavigateAndShowOrHideTheBanner() {
        MainNavigationActivity activity = started();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        View banner = activity.findViewById(R.id.mopub_adview);

        // performIdentifierAction runs the menu item as a tap would and reaches the activity's
        // item handler.
        drawer.getMenu().performIdentifierAction(R.id.nav_about, 0);
        idle();
        assertEquals(R.id.nav_about, destination(activity));
        assertEquals(View.GONE, banner.getVisibility());

        drawer.getMenu().performIdentifierAction(R.id.nav_portfolio, 0);
        idle();
        assertEquals(R.id.nav_portfolio, destination(activity));
        assertEquals(View.VISIBLE, banner.getVisibility());

        drawer.getHeaderView(0).findViewById(R.id.nav_header_pro_link).performClick();
        idle();
        assertEquals(R.id.nav_pro_upsell, destination(activity));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void shareOpensAChooserAndTheHeaderLinkTheWebsite() {
        MainNavigationActivity activity = started();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share goes through a chooser, so the actual share intent is carried as its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.app_play_url), share.getStringExtra(Intent.EXTRA_TEXT));

        drawer.getHeaderView(0).findViewById(R.id.nav_header_website_link).performClick();
        assertEquals(app.getString(R.string.cryptoconvert_website_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesDrawerPickerAndPopupInTurnThenAsksToExit() {
        MainNavigationActivity activity = started();
        // Adds a picker and a promo together, with the activity as the promo's CloseListener, so
        // back can be seen removing them one at a time after the drawer.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new CurrencyPickerFragment(), FragmentTags.currencyPickerTag)
                .add(R.id.pro_price_increase_fragment, new VpnAdFragment(activity), FragmentTags.customAdvertisementFragmentTag)
                .commitNow();
        activity.openDrawer();
        settle(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The order is drawer, then picker, then promo, then the exit dialog; each back press
        // handles only the first of these that is present.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNotNull(tagged(activity, FragmentTags.currencyPickerTag));

        activity.onBackPressed();
        idle();
        assertNull(tagged(activity, FragmentTags.currencyPickerTag));
        assertNotNull(tagged(activity, FragmentTags.customAdvertisementFragmentTag));

        activity.onBackPressed();
        idle();
        assertNull(tagged(activity, FragmentTags.customAdvertisementFragmentTag));

        activity.onBackPressed();
        // With nothing left to close, back shows a dialog instead of finishing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backElsewhereReturnsToTheDefaultScreenAndOnTheLoaderDoesNothing() {
        MainNavigationActivity activity = started();
        // Away from the default screen, back returns to that screen instead of popping the stack.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.nav_about);
        activity.onBackPressed();
        idle();
        assertEquals(R.id.nav_price_calculator, destination(activity));

        // A second activity is still on the loader; there back is ignored and no exit dialog
        // appears.
        MainNavigationActivity loading = start();
        loading.onBackPressed();
        idle();
        assertEquals(R.id.nav_loader, destination(loading));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLocationPromptComesFromTheFifthOpen() {
        // setUp left opens at 0; three increments plus this start make 4, which is below the
        // prompt.
        for (int i = 0; i < 3; i++) {
            db.incrementAppOpens();
        }
        started();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The fifth open shows the location prompt.
        started();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.location_prompt_message), shadowOf(prompt).getMessage().toString());
    }

    @Test
    public void theActionCounterChoosesTheInterstitialAndThePromoClosesItself() {
        // At 5 actions no interstitial is due yet.
        for (int i = 0; i < 5; i++) {
            db.incrementAppActions();
        }
        assertNull(InterstitialController.getInterstitialTypeForDisplay(db));

        // The sixth action makes one due; the assertion further down shows the count goes back to
        // 0 once the promo is shown.
        db.incrementAppActions();
        MainNavigationActivity activity = started();
        ActivityController<MainNavigationActivity> controller = controllers.get(0);
        // 30% of the choices are the VPN promo, the rest MoPub's, never ready here.
        Fragment promo = null;
        // Each pause and resume gives another chance to show one; if each try picks the VPN promo
        // 30% of the time, 60 misses in a row have odds of 0.7^60, about 5 in 10 billion.
        for (int i = 0; i < 60 && promo == null; i++) {
            controller.pause().resume();
            idle();
            promo = tagged(activity, FragmentTags.customAdvertisementFragmentTag);
        }
        assertTrue(promo instanceof VpnAdFragment);
        // Showing the promo resets the action counter.
        assertEquals(0, db.getAppActions());

        // The click reaches the activity through CloseListener, and the activity removes the
        // promo.
        activity.findViewById(R.id.vpn_ad_close).performClick();
        idle();
        assertNull(tagged(activity, FragmentTags.customAdvertisementFragmentTag));
    }
}
