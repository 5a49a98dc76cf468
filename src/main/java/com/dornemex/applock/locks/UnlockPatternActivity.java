/*
 * Pattern lock screen built on the pattern-lock library's confirm screen: it checks a drawn
 * pattern against the SHA-1 string kept by DAO and, once confirmed, routes by intent extras. A
 * launch tagged with the EntryActivity class name opens MainActivity, while the "EXTRA" value
 * picks between opening SetPatternActivity and relaunching the locked package read by LockService.
 * The forgot-password path goes through ForgetPasswordActivity and, on RESULT_OK, opens
 * SetPatternActivity. prefs and mDAO are set in onCreate before the parent runs, since the
 * overridden checks read them.
 */
package com.dornemex.applock.locks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dornemex.applock.EntryActivity;
import com.dornemex.applock.database.DAO;
import com.dornemex.applock.mvp.views.MainActivity;
import com.dornemex.applock.services.LockService;
import com.dornemex.applock.utils.ForgetPasswordActivity;

import java.util.List;

import me.zhanghai.android.patternlock.ConfirmPatternActivity;
import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

public class UnlockPatternActivity extends ConfirmPatternActivity {

    public static final String EXTRA_CHANGE_PATTERN ="CHANGE PATTERN";
    public static final String EXTRA_UNLOCK = "UNLOCK";
    private static final String INTENT_EXTRA = "EXTRA";
    private SharedPreferences prefs;
    private DAO mDAO;
    private final int REQUEST_CODE_FORGET_PASSWORD = 111;

    /**
     * Builds the launch intent; extra should be EXTRA_CHANGE_PATTERN or EXTRA_UNLOCK, since
     * onConfirmed acts on no other value.
     */
    public static Intent makeIntent(Context context, String extra) {

        Intent intent = new Intent(context, UnlockPatternActivity.class);
        intent.putExtra(INTENT_EXTRA, extra);
        return intent;
    }

    /**
     * Check if stealth mode is enabled or not.
     *
     * @return {@code true} if stealth mode is enabled.
     */
    @Override
    protected boolean isStealthModeEnabled() {
        // Reads the "pref_hide_pattern" setting, defaulting to false when it was never saved.
        return prefs.getBoolean("pref_hide_pattern", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mDAO = new DAO(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Parent setup comes last so prefs and mDAO already exist if the parent queries the
        // overrides while building its view.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
        String patternSha1 = mDAO.retrievePattern();
        // Hashes the drawn cells to a SHA-1 string and compares it to the stored one;
        // TextUtils.equals tolerates null, so a null stored value never matches a non-null hash.
        return TextUtils.equals(PatternUtils.patternToSha1String(pattern), patternSha1);
    }

    @Override
    protected void onConfirmed() {

        String lockThisApp = getIntent().getStringExtra(EntryActivity.class.getName());
        if(lockThisApp != null && lockThisApp.equals(EntryActivity.class.getName())){

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            super.onConfirmed();

        }
        String extra = getIntent().getStringExtra(INTENT_EXTRA);
            // The null guard is needed because a switch on a null String throws
            // NullPointerException.
            if (extra != null) {
                switch (extra) {
                    case EXTRA_CHANGE_PATTERN:
                        Intent intent = new Intent(this, SetPatternActivity.class);
                        startActivity(intent);
                        break;
                    case EXTRA_UNLOCK:
                        String currentPackage = LockService.getLockedPackage(getIntent());
                        if (currentPackage != null) {
                            intent = getPackageManager().getLaunchIntentForPackage(currentPackage);
                            // A package with no launch intent is skipped, so nothing is opened for
                            // it.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                }
            }

        super.onConfirmed();
    }

    @Override
    protected void onForgotPassword() {

        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FORGET_PASSWORD);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_FORGET_PASSWORD:
                if(resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, SetPatternActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

}
