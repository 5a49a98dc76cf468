/*
 * Presenter for the main screen that turns options-menu and drawer selections into view actions:
 * opening settings, the rate, share, other-apps and feedback helpers, and swapping in the Locker
 * fragment. Opening settings is gated by an interstitial: when one is loaded, about a third of
 * selections show it instead of opening settings. The view is held weakly, and the model is
 * released in onDestroy unless a configuration change is under way.
 */
package com.dornemex.applock.mvp.presenter;

import android.app.Fragment;
import android.content.Context;
import android.view.MenuItem;

import com.dornemex.applock.R;
import com.dornemex.applock.mvp.MainMVP;
import com.dornemex.applock.mvp.views.Locker;
import com.dornemex.applock.settings.SettingsActivity;
import com.dornemex.applock.utils.AppHelper;

import java.lang.ref.WeakReference;
import java.util.Random;

public class MainPresenter implements MainMVP.RequiredPresenterOps,MainMVP.ProvidedPresenterOps {

    private WeakReference<MainMVP.RequiredViewOps> mView;
    private MainMVP.ProvidedModelOps mModel;


    public MainPresenter(MainMVP.RequiredViewOps mView) {

        this.mView = new WeakReference<>(mView);

    }

    @Override
    public void onDestroy(boolean isChangeConfig) {

        // The view is dropped first; the model is told of the teardown and is kept across a
        // configuration change, so a new view can be attached with setView while the same model
        // stays.
        mView = null;
        mModel.onDestroy(isChangeConfig);
        if(!isChangeConfig){
            mModel = null;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays true for the three handled ids; any other id returns false so the menu can be
        // handled elsewhere.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_settings:

                if(mView.get().isInterstitialLoaded()) {
                    // nextFloat is uniform in [0, 1), so a draw of 0.8 shows the interstitial and
                    // 0.5 opens settings, giving roughly a one-in-three chance of the ad.
                    if(new Random().nextFloat()>0.67){

                        mView.get().showInterstitial();
                    }else {

                        mView.get().startActivity(SettingsActivity.class);
                    }
                }else {
                    mView.get().startActivity(SettingsActivity.class);
                }



                break;
            case R.id.action_rate:
                AppHelper.rateApp(mView.get().getActivityContext());
                break;
            case R.id.action_share:
                AppHelper.share(mView.get().getActivityContext());
                break;

            default: handled = false;

        }

        return handled;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Fragment fragment = null;

        switch (item.getItemId()) {

            // No break: this case falls through into default, which swaps in the new Locker and
            // closes the drawer; an unlisted id also lands there with fragment still null.
            case R.id.nv_locker:
                fragment = new Locker();
                mView.get().setAppBarTitle(mView.get().getAppContext().getString(R.string.nv_locker));
            default:
                mView.get().replaceFragment(fragment);
                mView.get().closeDrawer();
                break;

            case R.id.nv_settings:
                if(mView.get().isInterstitialLoaded()) {
                    if(new Random().nextFloat()>0.67){
                        mView.get().showInterstitial();
                    }else {
                        mView.get().startActivity(SettingsActivity.class);
                    }
                }else {
                    mView.get().startActivity(SettingsActivity.class);
                }

                break;

            case R.id.nv_rate:
                AppHelper.rateApp(mView.get().getActivityContext());
                break;

            case R.id.nv_get_apps:
                AppHelper.downloadApps(mView.get().getActivityContext());
                break;

            case R.id.nv_share:
                AppHelper.share(mView.get().getActivityContext());
                break;

            case R.id.nv_feedback:
                AppHelper.feedback(mView.get().getActivityContext());
                break;


        }
        // Returns true for any id, handled or not.
        return true;
    }

    @Override
    public void setView(MainMVP.RequiredViewOps mView) {
        this.mView = new WeakReference<>(mView);
    }

    @Override
    public void setModel(MainMVP.ProvidedModelOps mModel) {
        this.mModel = mModel;
    }

    @Override
    public Context getActivityContext() {
        return mView.get().getActivityContext();
    }

    @Override
    public Context getAppContext() {
        return mView.get().getAppContext();
    }
}
