/*
 * PIN lock screen built on the lollipin AppLockActivity. A correct PIN opens MainActivity when
 * launched with the EntryActivity tag, otherwise relaunches the package LockService reads from the
 * intent, then sets RESULT_OK. Forgot-PIN opens ForgetPasswordActivity, and its RESULT_OK reopens
 * this screen with "type" 0. The layout depends on whether EXTRA_TEXT names MainActivity.
 */
package com.dornemex.applock.locks;

import android.content.Intent;

import com.dornemex.applock.EntryActivity;
import com.dornemex.applock.R;
import com.dornemex.applock.mvp.views.MainActivity;
import com.dornemex.applock.services.LockService;
import com.dornemex.applock.utils.ForgetPasswordActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

public class UnlockPinActivity extends AppLockActivity {

    private final int REQUEST_CODE_FORGET_PASSWORD = 111;

    @Override
    public void showForgotDialog() {

        // Opens a separate screen instead of a dialog; its result comes back to onActivityResult
        // under code 111.
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FORGET_PASSWORD);
    }

    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            switch (requestCode) {
                case REQUEST_CODE_FORGET_PASSWORD:
                    if(resultCode == RESULT_OK) {
                        Intent intent = new Intent(this, UnlockPinActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                    break;
            }
    }

    @Override
    public void onPinSuccess(int attempts) {

        String lockThisApp = getIntent().getStringExtra(EntryActivity.class.getName());
        Intent intent;
        if(lockThisApp != null && lockThisApp.equals(EntryActivity.class.getName())){

            intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        }
        else {
            String currentPackage = LockService.getLockedPackage(getIntent());
            if (currentPackage != null) {
                intent = getPackageManager().getLaunchIntentForPackage(currentPackage);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
        // Set after any launch so the caller sees a success result.
        setResult(RESULT_OK);
    }

    @Override
    public int getContentView() {

        String caller = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // Only a caller tagged with MainActivity's simple name gets the library's default layout;
        // any other or missing tag gets activity_pin_code.
        if(caller != null && caller.equals(MainActivity.class.getSimpleName())){
            return super.getContentView();
        }
        else return R.layout.activity_pin_code;
    }

}
