/*
 * Checks the Locker list on the main screen using three fake installs: two launchable apps, one
 * system and one third-party, plus one without a launcher entry that must not appear. Row 0 is the
 * list header, so the apps are read from rows 1 and 2. Tapping a row locks or unlocks its package
 * in the DAO and changes its icon.
 */
package com.dornemex.applock.mvp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.applock.AppTestCase;
import com.dornemex.applock.R;
import com.dornemex.applock.database.DAO;
import com.dornemex.applock.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LockerTest extends AppTestCase {

    private ListView startList() throws Exception {
        install("com.example.beta", "beta", true, 0);
        // FLAG_SYSTEM makes this a system app, which sets its description.
        install("com.example.alpha", "Alpha", true, ApplicationInfo.FLAG_SYSTEM);
        // It has no launcher filter, so the list leaves it out.
        install("com.example.hidden", "Hidden", false, 0);
        MainActivity main = startMainScreen();
        // The Locker fragment's view is the ListView itself, since onCreateView returns it.
        return (ListView) main.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int lockIcon(View row) {
        // getCreatedFromResId gives the resource the lock icon was loaded from, which tells locked
        // from open.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_lock_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsLaunchableAppsSortedByTitle() throws Exception {
        ListView list = startList();
        // The header plus Alpha and beta, with Hidden left out.
        assertEquals(3, list.getCount());
        // Alpha sorts before beta whether or not case counts, since 'A' comes before 'b' both
        // ways.
        View alpha = list.getChildAt(1);
        View beta = list.getChildAt(2);
        assertEquals("Alpha", text(alpha, R.id.tv_title));
        assertEquals("System app", text(alpha, R.id.tv_description));
        assertEquals("beta", text(beta, R.id.tv_title));
        assertEquals("Third-party app", text(beta, R.id.tv_description));
        assertEquals(R.drawable.ic_lock_open, lockIcon(beta));

        // Tapping the header opens SettingsActivity.
        list.getChildAt(0).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappingARowTogglesItsLock() throws Exception {
        ListView list = startList();
        list.getChildAt(2).performClick();
        assertTrue(new DAO(app).getAllLockedPackages().contains("com.example.beta"));
        assertEquals("App locked", ShadowToast.getTextOfLatestToast());
        // Idling lets the list rebuild its rows after the data change, so the icon is read from
        // the redrawn row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_lock, lockIcon(list.getChildAt(2)));

        // A second tap on the same row unlocks it again.
        list.getChildAt(2).performClick();
        assertFalse(new DAO(app).getAllLockedPackages().contains("com.example.beta"));
        assertEquals("App unlocked", ShadowToast.getTextOfLatestToast());
    }
}
