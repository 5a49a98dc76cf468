/*
 * End-to-end tests of the pattern lock: setting a pattern on first start, unlocking with it on the
 * next start, refusing a wrong pattern, the hide-pattern preference, and changing the pattern.
 * Every test begins with an empty database, so its first start() lands on SetPatternActivity.
 */
package com.dornemex.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dornemex.applock.database.DAO;
import com.dornemex.applock.locks.SetPatternActivity;
import com.dornemex.applock.locks.UnlockPatternActivity;
import com.dornemex.applock.mvp.views.MainActivity;

import org.junit.Test;

import me.zhanghai.android.patternlock.PatternView;
import me.zhanghai.android.patternlock.R;

public class PatternTest extends AppTestCase {

    /** Draws the pattern twice on the set-pattern screen, as its Continue and Confirm buttons ask. */
    private void setPattern(Activity setPattern, int... cells) {
        draw(setPattern, cells);
        // The first click is Continue after the first drawing, and the second is Confirm after the
        // repeat. The library then calls onSetPattern.
        setPattern.findViewById(R.id.pl_right_button).performClick();
        draw(setPattern, cells);
        setPattern.findViewById(R.id.pl_right_button).performClick();
    }

    @Test
    public void patternSetOnFirstStartUnlocksTheNextStart() throws Exception {
        Activity setPattern = start();
        assertTrue(setPattern instanceof SetPatternActivity);
        setPattern(setPattern, PATTERN);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second start finds the stored pattern and opens the unlock screen instead of setup.
        Activity lock = start();
        assertTrue(lock instanceof UnlockPatternActivity);
        draw(lock, PATTERN);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPatternDoesNotUnlock() throws Exception {
        setPattern(start(), PATTERN);
        // Discards MainActivity's intent from setPattern, so the next nextStarted() sees only what
        // the lock screen starts.
        nextStarted();
        Activity lock = start();
        // Cells 0, 3, 6, 7 run down the left column and then one cell right, a different path from
        // PATTERN.
        draw(lock, 0, 3, 6, 7);
        // Nothing started and no finish means the lock stays up.
        assertNull(nextStarted());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void hiddenPatternIsNotDrawn() throws Exception {
        setPattern(start(), PATTERN);
        nextStarted();
        PatternView view = start().findViewById(R.id.pl_pattern);
        // Stealth mode hides the drawn path. It is off by default and follows pref_hide_pattern
        // whenever a lock screen is created.
        assertFalse(view.isInStealthMode());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_hide_pattern", true).commit();
        view = start().findViewById(R.id.pl_pattern);
        assertTrue(view.isInStealthMode());
    }

    @Test
    public void changePatternAsksForTheOldOneThenStoresTheNew() throws Exception {
        setPattern(start(), PATTERN);
        nextStarted();
        // Kept for comparison after the change.
        String old = new DAO(app).retrievePattern();
        // Change mode is opened straight from its intent, just as the settings entry does.
        Activity lock = launch(UnlockPatternActivity.makeIntent(app, UnlockPatternActivity.EXTRA_CHANGE_PATTERN));
        draw(lock, PATTERN);
        Intent next = nextStarted();
        assertEquals(SetPatternActivity.class.getName(), next.getComponent().getClassName());
        // 6, 7, 8, 5 crosses the bottom row and ends on the middle of the right column.
        setPattern(launch(next), 6, 7, 8, 5);
        assertFalse(old.equals(new DAO(app).retrievePattern()));
        // A fresh start now unlocks with the new pattern, so it is the one the lock checks.
        draw(start(), 6, 7, 8, 5);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
