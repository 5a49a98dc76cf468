/*
 * Robolectric tests of the main screen. Each test starts it through startMainScreen and triggers
 * drawer or options-menu items. After each action, nextStarted is read and checked, so the checks
 * run in the same order as the actions. If an action were left without a check, every later check
 * would read the wrong intent. The second test works the interstitial ad that the activity holds,
 * loading it itself.
 */
package com.dornemex.applock.mvp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.dornemex.applock.AppTestCase;
import com.dornemex.applock.R;
import com.dornemex.applock.settings.SettingsActivity;

import org.junit.Test;

public class MainScreenTest extends AppTestCase {

    /**
     * One constant serves both the rate target and the share text, so the three store-page checks
     * stay in step.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.dornemex.applock";

    private void assertStartedSettings() {
        // Only the target class name is compared; the intent's extras and flags go unchecked.
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void assertStartedView(String uri) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private void assertStartedShare() {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The share text must contain both the app name and the store page, in any order and with
        // any other wording around them.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("App Lock"));
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
    }

    @Test
    public void mainScreenShowsTheLockerAndEachMenuItemStartsWhatItNames() throws Exception {
        MainActivity main = startMainScreen();
        assertEquals("Locker", main.getTitle().toString());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof Locker);

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler directly, without opening the drawer; 0
        // passes no menu flags.
        drawer.getMenu().performIdentifierAction(R.id.nv_settings, 0);
        assertStartedSettings();
        drawer.getMenu().performIdentifierAction(R.id.nv_rate, 0);
        assertStartedView(STORE_PAGE);
        drawer.getMenu().performIdentifierAction(R.id.nv_get_apps, 0);
        assertStartedView("https://play.google.com/store/apps/developer?id=Dornemex");
        drawer.getMenu().performIdentifierAction(R.id.nv_share, 0);
        assertStartedShare();
        drawer.getMenu().performIdentifierAction(R.id.nv_feedback, 0);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The whole mailto string is compared, so a change to the feedback address must also be
        // made here.
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        // The options menu repeats three drawer items, and each must start the same intent as its
        // drawer twin.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertStartedSettings();
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertStartedView(STORE_PAGE);
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertStartedShare();
    }

    @Test
    public void loadedAdIsShownBeforeSettings() throws Exception {
        MainActivity main = startMainScreen();
        // This InterstitialAd's loadAd only sets its loaded flag, and show clears it and calls
        // onAdClosed at once, so nothing is fetched or awaited.
        main.mInterstitialAd.loadAd();
        // The presenter shows a loaded ad at random, about one time in three; settings open either way.
        for (int i = 0; i < 100 && main.isInterstitialLoaded(); i++) {
            shadowOf(main).clickMenuItem(R.id.action_settings);
            assertStartedSettings();
        }
        // This fails only if the ad was never shown in 100 clicks.
        assertFalse(main.isInterstitialLoaded());
    }
}
