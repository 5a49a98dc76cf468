/*
 * Inflates the preference screen and gives two entries their behaviour. The change-pattern entry
 * opens the pattern lock screen in change mode, which first asks for the old pattern, as
 * PatternTest shows. Choosing the PIN lock type opens the set-PIN screen.
 */
package com.dornemex.applock.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.dornemex.applock.R;
import com.dornemex.applock.locks.UnlockPatternActivity;
import com.dornemex.applock.locks.UnlockPinActivity;

/**
 * The preferences that EntryActivity, LockService and the lock screens read, kept in the default
 * shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // findPreference returns null for a key missing from R.xml.preferences, so both keys here
        // must match the XML.
        findPreference("pref_change_pattern").setIntent(
                UnlockPatternActivity.makeIntent(this, UnlockPatternActivity.EXTRA_CHANGE_PATTERN));

        // A PIN lock needs a PIN, so choosing it ("1") opens the set-PIN screen.
        findPreference("pref_lock_type").setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Comparing with "1".equals also copes with a null newValue.
                        if ("1".equals(newValue)) {
                            Intent intent = new Intent(SettingsActivity.this, UnlockPinActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }
                        // Returning true stores the new value at once, while the set-PIN screen
                        // opened above runs afterwards.
                        return true;
                    }
                });
    }
}
