/*
 * End-to-end tests of the lock service under Robolectric. One helper installs two apps, locks one
 * of them through the main screen's list and runs the service from the intent that the main screen
 * started. Another helper adds a foreground usage event and advances the main looper so the
 * service polls. The tests then check which lock activity the service started, if any, and what
 * unlocking it launches. The service must be running before events are added. Each lock screen is
 * launched from the intent the service built, so it carries the locked package.
 */
package com.dornemex.applock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.dornemex.applock.AppTestCase;
import com.dornemex.applock.R;
import com.dornemex.applock.locks.UnlockPatternActivity;
import com.dornemex.applock.locks.UnlockPinActivity;
import com.dornemex.applock.mvp.views.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LockServiceTest extends AppTestCase {

    /** Locks com.example.beta in the list and runs the service that the main screen started. */
    private void lockBetaAndRunService() throws Exception {
        install("com.example.beta", "beta", true, 0);
        install("com.example.gamma", "gamma", true, 0);
        MainActivity main = startMainScreen();
        ((ListView) main.getFragmentManager().findFragmentById(R.id.container).getView()).getChildAt(1).performClick();
        // The service is built from the exact intent the app sent when the row was clicked.
        Intent service = shadowOf(app).getNextStartedService();
        // create followed by startCommand with flags 0 and start id 1 plays a single ordinary
        // start.
        Robolectric.buildService(LockService.class, service).create().startCommand(0, 1);
    }

    /** The app comes to the front, and the service has time to poll. */
    private void bringToFront(String packageName) throws InterruptedException {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped with the real wall-clock time, which is why the sleep below is
        // needed.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The service asks for the events up to its own poll's wall-clock time: let that pass the event's.
        Thread.sleep(5);
        // One simulated second lets posted runnables run, so a poll scheduled more than a second
        // ahead would not run here.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void lockedAppGetsThePatternLockAndTheRightPatternRelaunchesIt() throws Exception {
        lockBetaAndRunService();
        bringToFront("com.example.beta");
        Intent lock = nextStarted();
        assertEquals(UnlockPatternActivity.class.getName(), lock.getComponent().getClassName());
        // getLockedPackage reads back from the lock intent which app it guards; relaunching after
        // unlock depends on it.
        assertEquals("com.example.beta", LockService.getLockedPackage(lock));

        Activity unlock = launch(lock);
        // The lock screen is part of this app, so the foreground moves to the app's own package
        // while the pattern is drawn.
        bringToFront(app.getPackageName());
        draw(unlock, PATTERN);
        assertEquals("com.example.beta", nextStarted().getComponent().getPackageName());
        bringToFront("com.example.beta");
        // Once the right pattern has unlocked beta, beta's return to the front starts no new lock.
        assertNull(nextStarted());
    }

    @Test
    public void withPinChosenTheRightPinRelaunchesTheLockedApp() throws Exception {
        lockBetaAndRunService();
        // The value "1" for pref_lock_type selects the PIN lock. Launching the PIN screen with
        // type 0 then saves "1234" before any lock needs it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_lock_type", "1").commit();
        enterPin(launch(new Intent(app, UnlockPinActivity.class).putExtra("type", 0)), "1234");
        bringToFront("com.example.beta");
        Activity lock = launch(nextStarted());
        assertEquals(UnlockPinActivity.class, lock.getClass());
        enterPin(lock, "1234");
        assertEquals("com.example.beta", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void lockedAppThatIsGoneIsNotRelaunchedAndTheLockScreenCloses() throws Exception {
        lockBetaAndRunService();
        bringToFront("com.example.beta");
        Activity pattern = launch(nextStarted());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_lock_type", "1").commit();
        enterPin(launch(new Intent(app, UnlockPinActivity.class).putExtra("type", 0)), "1234");
        // Moving to gamma first makes beta's return a new switch, so a second lock is started, now
        // the PIN one.
        bringToFront("com.example.gamma");
        bringToFront("com.example.beta");
        Activity pin = launch(nextStarted());
        // Beta is removed only after both locks are open, so the unlocks that follow have no app
        // left to relaunch.
        shadowOf(app.getPackageManager()).deletePackage("com.example.beta");
        draw(pattern, PATTERN);
        enterPin(pin, "1234");
        assertNull(nextStarted());
        assertTrue(pattern.isFinishing());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void appThatIsNotLockedOpensNoLock() throws Exception {
        lockBetaAndRunService();
        bringToFront("com.example.gamma");
        assertNull(nextStarted());
    }
}
