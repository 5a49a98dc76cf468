/*
 * Base class for the Robolectric tests, which chain its steps. nextStarted takes the next intent
 * the app started off Robolectric's queue, and launch turns such an intent into a live activity,
 * so a screen exists only once a test asks for it. start joins the two for the launcher entry.
 * setUpApp runs before each test and clears DatabaseHelper's static instance. The remaining
 * helpers act as the user or the system would: drawing a pattern, typing a PIN, installing a
 * package.
 */
package com.dornemex.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dornemex.applock.database.DAO;
import com.dornemex.applock.database.DatabaseHelper;
import com.dornemex.applock.mvp.views.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Starts the app as Android would and follows the activities that it starts, one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The pattern that the tests draw, as cells row * 3 + column. */
    protected static final int[] PATTERN = {0, 1, 2, 5};

    /**
     * Set before each test to the Application that Robolectric created for that test.
     */
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test has a new data folder: drop the helper that points at the last one.
        Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        instance.set(null, null);
    }

    /** The intent that the app started last, or null. */
    protected Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call moves one step along,
        // and a call with nothing queued gives null.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity that an intent names, as Android would, and shows it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the intent must be explicit. An
        // action-only intent has no component and fails here.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the activity is resumed
        // and attached to a window, which draw() needs for its view sizes.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Stores a pattern and turns the lock of this app off, so that the app starts on its main screen. */
    protected MainActivity startMainScreen() throws ClassNotFoundException {
        // The bytes {0, 1, 2, 5} are the same cells as PATTERN. Storing their hash makes the app
        // skip the set-pattern screen.
        new DAO(app).insertPattern(PatternUtils.patternToSha1String(PatternUtils.bytesToPattern(new byte[] {0, 1, 2, 5})));
        // With this preference false, the entry activity goes straight to MainActivity instead of
        // a lock screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_lock_this_app", false).commit();
        MainActivity main = start();
        // Idling runs the fragment transaction that MainActivity committed, so the Locker fragment
        // and its list exist when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Installs an app; one with a launcher entry shows in the Locker list. */
    protected void install(String packageName, String label, boolean launcher, int flags) {
        // Only the label and the flags are set. The list shows the label as the title, and
        // FLAG_SYSTEM picks the description, as LockerTest checks.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        if (launcher) {
            // The activity name is only the package plus ".Main". What puts the app in the list is
            // the MAIN and LAUNCHER filter added next.
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addActivityIfNotPresent(main);
            packages.addIntentFilterForActivity(main, filter);
        }
    }

    /** Types a PIN on the PIN screen and presses OK. */
    protected static void enterPin(Activity pin, String code) {
        ((EditText) pin.findViewById(R.id.pin_code_field)).setText(code);
        // performClick runs the OK listener at once, on the test thread.
        pin.findViewById(R.id.pin_code_ok).performClick();
    }

    /** Starts the launcher activity and then the screen that it opens. */
    protected <T extends Activity> T start() throws ClassNotFoundException {
        // The launcher activity is not kept. Only the screen it started is built and returned.
        launch(new Intent(Intent.ACTION_MAIN).setClass(app, EntryActivity.class));
        return launch(nextStarted());
    }

    /** Draws a pattern with a finger through the cells given as row * 3 + column. */
    protected void draw(Activity activity, int... cells) {
        PatternView view = activity.findViewById(me.zhanghai.android.patternlock.R.id.pl_pattern);
        // The grid is three equal columns and rows inside the padding. Cell 5 lies 5 % 3 = 2
        // columns and 5 / 3 = 1 row in, so its centre sits at left padding + 2.5 w and top padding
        // + 1.5 h.
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The gesture is one DOWN at the first cell, then MOVEs through the rest, with event
            // times stepping by 1 ms from the same down time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = view.getPaddingLeft() + (cells[i] % 3 + 0.5f) * w;
            float y = view.getPaddingTop() + (cells[i] / 3 + 0.5f) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, x, y, 0));
            if (i == cells.length - 1) {
                // The UP repeats the last cell's point and time, which ends the gesture so the
                // view reports a finished pattern.
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
