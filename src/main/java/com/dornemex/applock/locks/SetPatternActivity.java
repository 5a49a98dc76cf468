/*
 * The pattern library calls onSetPattern once a drawn pattern has been confirmed. This subclass
 * saves that pattern and moves on to the app's main screen.
 */
package com.dornemex.applock.locks;

import android.content.Intent;

import com.dornemex.applock.database.DAO;
import com.dornemex.applock.mvp.views.MainActivity;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Pattern setup. The confirmed pattern is stored as the SHA-1 string that UnlockPatternActivity
 * compares, then the main screen opens.
 */
public class SetPatternActivity extends me.zhanghai.android.patternlock.SetPatternActivity {

    @Override
    protected void onSetPattern(List<PatternView.Cell> pattern) {

        // The change-pattern flow in PatternTest also ends here, and afterwards the new pattern is
        // the one that unlocks.
        new DAO(this).insertPattern(PatternUtils.patternToSha1String(pattern));
        startActivity(new Intent(this, MainActivity.class));
    }
}
