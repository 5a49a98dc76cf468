/*
 * Tests of the PIN lock. A PIN set on the set-PIN screen unlocks the app once the PIN lock type is
 * chosen, and a wrong PIN leaves the lock up. A forgotten PIN leads through ForgetPasswordActivity
 * back to setting a new one, which the still-open lock screen then accepts.
 */
package com.dornemex.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dornemex.applock.database.DAO;
import com.dornemex.applock.locks.UnlockPinActivity;
import com.dornemex.applock.mvp.views.MainActivity;
import com.dornemex.applock.utils.ForgetPasswordActivity;

import org.junit.Test;

public class PinTest extends AppTestCase {

    /** Sets a PIN on the set-PIN screen and chooses the PIN lock, then starts the app. */
    private Activity startWithPin(String code) throws Exception {
        // Any stored pattern moves start() past the first-run setup screen, and this one is never
        // drawn.
        new DAO(app).insertPattern("pattern");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_lock_type", "1").commit();
        // Type 0 opens the PIN screen in set mode, the same extra that SettingsActivity sends.
        Activity set = launch(new Intent(app, UnlockPinActivity.class).putExtra("type", 0));
        enterPin(set, code);
        // Saving a PIN finishes the set screen.
        assertTrue(set.isFinishing());
        return start();
    }

    @Test
    public void pinSetThenUnlocksTheApp() throws Exception {
        Activity lock = startWithPin("1234");
        assertTrue(lock instanceof UnlockPinActivity);
        enterPin(lock, "1234");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinDoesNotUnlockAndAForgottenOneIsSetAnew() throws Exception {
        Activity lock = startWithPin("1234");
        enterPin(lock, "0000");
        assertNull(nextStarted());
        assertFalse(lock.isFinishing());

        lock.findViewById(R.id.pin_code_forgot).performClick();
        Intent forgot = nextStarted();
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        // Delivers RESULT_OK to the lock screen as if ForgetPasswordActivity had returned, and the
        // lock screen answers by starting the set-PIN screen.
        shadowOf(lock).receiveResult(forgot, Activity.RESULT_OK, null);
        Intent set = nextStarted();
        // -1 is only the fallback for a missing extra, and the lock screen sends type 0.
        assertEquals(0, set.getIntExtra("type", -1));
        enterPin(launch(set), "5678");
        // The same lock screen, still open, now takes the new PIN.
        enterPin(lock, "5678");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
