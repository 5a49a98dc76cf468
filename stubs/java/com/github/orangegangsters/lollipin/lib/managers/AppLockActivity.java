/*
 * A minimal PIN screen: the OK button passes the typed text to onPinEntered. That method ignores
 * empty input and saves the PIN for type 0. For other types it compares the input with the saved
 * PIN, counting attempts from 1.
 */
package com.github.orangegangsters.lollipin.lib.managers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.orangegangsters.lollipin.lib.R;

/**
 * Stand-in for the PIN library's AppLockActivity, which does not resolve here (lollipin 2.0.0 is served,
 * the ripple view and Android data-binding libraries that its POM names are not): a small working PIN
 * screen with only the members that the app calls or overrides. The int extra "type" chooses the job:
 * 0 keeps the PIN entered as the new one and closes; 4 checks it, calling onPinSuccess and closing on
 * the right PIN, onPinFailure on a wrong one.
 */
public abstract class AppLockActivity extends Activity {

    private static final int ENABLE_PINLOCK = 0;
    private static final int UNLOCK_PIN = 4;
    private static final String KEY_PIN = "pin";

    private int mAttempts = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        final EditText field = findViewById(R.id.pin_code_field);
        findViewById(R.id.pin_code_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPinEntered(field.getText().toString());
                field.setText("");
            }
        });
        findViewById(R.id.pin_code_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotDialog();
            }
        });
    }

    private void onPinEntered(String pin) {
        if (pin.isEmpty()) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("lollipin", MODE_PRIVATE);
        if (getIntent().getIntExtra("type", UNLOCK_PIN) == ENABLE_PINLOCK) {
            prefs.edit().putString(KEY_PIN, pin).apply();
            setResult(RESULT_OK);
            finish();
        } else if (pin.equals(prefs.getString(KEY_PIN, null))) {
            onPinSuccess(mAttempts);
            finish();
        } else {
            onPinFailure(mAttempts++);
        }
    }

    public int getContentView() {
        return R.layout.activity_pin_code;
    }

    public abstract void showForgotDialog();

    public abstract void onPinSuccess(int attempts);

    public abstract void onPinFailure(int attempts);
}
