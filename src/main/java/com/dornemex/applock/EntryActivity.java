/*
 * Decides where the app opens, based on stored state, and then closes itself. With no saved
 * pattern it opens pattern setup. With a saved pattern it either shows an unlock screen picked by
 * the lock-type preference or goes straight to the main screen.
 */
package com.dornemex.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dornemex.applock.database.DAO;
import com.dornemex.applock.locks.SetPatternActivity;
import com.dornemex.applock.locks.UnlockPatternActivity;
import com.dornemex.applock.locks.UnlockPinActivity;
import com.dornemex.applock.mvp.views.MainActivity;

public class EntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View is enough because this activity only redirects and never shows its own UI.
        setContentView(new View(this));
        DAO dao = new DAO(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String mPatternString = dao.retrievePattern();

        if(mPatternString != null){
            Intent locker;
            // The preference defaults to true, so when it has never been set the app is locked.
            if(prefs.getBoolean("pref_lock_this_app", true)){

                // Lock type "0", which is also the default, opens the pattern unlock screen. Lock
                // type "1" opens the PIN screen with extra "type" set to 4.
                switch (prefs.getString("pref_lock_type", "0")){
                    case "0":
                        locker = UnlockPatternActivity.makeIntent(this, UnlockPatternActivity.EXTRA_UNLOCK);
                        break;
                    case "1":
                        locker = new Intent(this, UnlockPinActivity.class);
                        locker.putExtra("type", 4);
                        break;
                    default:
                        locker = null;
                }

                // Both the key and the value of this extra are this class's fully qualified name,
                // which marks the unlock screen as launched from here.
                locker.putExtra(getClass().getName(), getClass().getName());
                startActivity(locker);
            }
            else{
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        else{
            Intent choosePattern = new Intent(this, SetPatternActivity.class);
            startActivity(choosePattern);
        }
        // Finishing after startActivity removes this screen from the back stack, so pressing Back
        // on the next screen does not come back here.
        finish();
    }
}
