/*
 * A main-looper Runnable polls UsageStatsManager every 500 ms, and each poll reads the events
 * since the previous one. Every move to the foreground by a package other than the current one
 * goes to onForeground. That method checks the DAO's locked list and the pref_lock_type preference
 * before starting a lock screen in a new task. mForegroundPackage carries the last seen foreground
 * package from one poll to the next.
 */
package com.dornemex.applock.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dornemex.applock.database.DAO;
import com.dornemex.applock.locks.UnlockPatternActivity;
import com.dornemex.applock.locks.UnlockPinActivity;

/**
 * Watches which app comes to the front and puts the lock screen that pref_lock_type names before
 * each locked package. The lock screen's intent carries the package, so that a right pattern or
 * PIN relaunches it.
 */
public class LockService extends Service {

    /**
     * Private key. Other classes read the extra through getLockedPackage, never through this
     * string.
     */
    private static final String EXTRA_LOCKED_PACKAGE = "com.dornemex.applock.LOCKED_PACKAGE";
    private static final long POLL_INTERVAL_MILLIS = 500;

    /**
     * Runs on the main looper, so polling, DAO reads and startActivity all happen on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UsageStatsManager mUsageStats;
    private DAO mDAO;
    /**
     * End of the last queried window. The next query starts there, so the windows follow on from
     * each other without gaps.
     */
    private long mLastQuery;
    private String mForegroundPackage;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            // Rescheduling after each check keeps one pending post at a time, and onDestroy
            // removes it to stop the loop.
            mHandler.postDelayed(this, POLL_INTERVAL_MILLIS);
        }
    };

    /**
     * Returns the package that a lock screen was opened for, or null for this app's own lock.
     */
    public static String getLockedPackage(Intent intent) {
        return intent.getStringExtra(EXTRA_LOCKED_PACKAGE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mUsageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        mDAO = new DAO(this);
        // Starting the window at creation time means events from before the service started are
        // never read.
        mLastQuery = System.currentTimeMillis();
        mHandler.post(mPoll);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service if it is killed, and onCreate then
        // restarts polling with a fresh window.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPoll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    private void checkForeground() {
        long now = System.currentTimeMillis();
        // Example: if the previous poll ran at 10,000 ms and this one at 10,500, the events in
        // that 500 ms window are read and mLastQuery becomes 10,500.
        UsageEvents events = mUsageStats.queryEvents(mLastQuery, now);
        mLastQuery = now;
        // getNextEvent refills this single Event object for each event.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            // Only a move to a different package counts. Another MOVE_TO_FOREGROUND from the
            // package already in front, such as a second activity of that app, is skipped.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !event.getPackageName().equals(mForegroundPackage)) {
                onForeground(event.getPackageName());
            }
        }
    }

    private void onForeground(String pkg) {
        // An app that comes back straight from this app's own lock screen has just been unlocked.
        boolean fromThisApp = getPackageName().equals(mForegroundPackage);
        // Updated before the early return, so every switch is tracked, whether the package is
        // locked or not.
        mForegroundPackage = pkg;
        // Example with beta locked: beta comes up from the launcher, so the lock screen opens and
        // this app's package becomes current. When beta returns after unlocking, fromThisApp is
        // true and no second lock screen starts.
        if (fromThisApp || !mDAO.getAllLockedPackages().contains(pkg)) {
            return;
        }
        Intent lock;
        // Any value other than "1", including an unset preference that reads as "0", chooses the
        // pattern screen.
        if ("1".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_lock_type", "0"))) {
            lock = new Intent(this, UnlockPinActivity.class);
            lock.putExtra("type", 4);
        } else {
            lock = UnlockPatternActivity.makeIntent(this, UnlockPatternActivity.EXTRA_UNLOCK);
        }
        lock.putExtra(EXTRA_LOCKED_PACKAGE, pkg);
        // A Service has no task of its own, so the activity must start in a new task.
        lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lock);
    }
}
