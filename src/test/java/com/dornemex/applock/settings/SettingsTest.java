/*
 * Opens settings from the main screen's menu and checks that each choice changes what start()
 * shows next. The choices lead to the pattern lock, the PIN lock once a PIN is set, and the
 * set-pattern screen once the current pattern is drawn. Rows and dialog items are clicked by
 * position, so reordering the preferences changes which setting each step hits.
 */
package com.dornemex.applock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dornemex.applock.AppTestCase;
import com.dornemex.applock.R;
import com.dornemex.applock.locks.UnlockPatternActivity;
import com.dornemex.applock.locks.UnlockPinActivity;
import com.dornemex.applock.mvp.views.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestCase {

    @Test
    public void settingsChoicesReachTheStartRouting() throws Exception {
        MainActivity main = startMainScreen();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = launch(nextStarted());
        ListView list = settings.getListView();

        // "Lock this app" on again: the next start shows the pattern lock.
        shadowOf(list).performItemClick(0);
        assertTrue(start() instanceof UnlockPatternActivity);

        // PIN chosen: the set-PIN screen opens, and the next start shows the PIN lock.
        shadowOf(list).performItemClick(1);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1, with id 1, in the lock-type dialog is the PIN choice.
        choices.getListView().performItemClick(null, 1, 1);
        // The preference closes its dialog through a runnable posted to the dialog's window, which
        // Robolectric leaves waiting: close it as that runnable would.
        choices.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setPin = nextStarted();
        // Type 0 makes the PIN screen keep the entered PIN as the new one and close, which the PIN
        // lock then checks.
        assertEquals(0, setPin.getIntExtra("type", -1));
        enterPin(launch(setPin), "1234");
        assertTrue(start() instanceof UnlockPinActivity);

        // "Change pattern" asks for the current pattern first.
        shadowOf(list).performItemClick(3);
        draw(launch(nextStarted()), PATTERN);
        assertEquals("com.dornemex.applock.locks.SetPatternActivity", nextStarted().getComponent().getClassName());
    }
}
