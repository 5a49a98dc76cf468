/*
 * Contracts for the main screen with its drawer and options menu: the view swaps fragments, sets
 * the title, closes the drawer and shows or reports an interstitial, while the presenter answers
 * menu and navigation selections. The model only receives lifecycle teardown through onDestroy.
 */
package com.dornemex.applock.mvp;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.view.MenuItem;

public interface MainMVP {

    interface RequiredPresenterOps {

        Context getActivityContext();
        Context getAppContext();
    }

    interface RequiredViewOps {

        void showToast(String string);
        void startActivity(Class<?> cls);
        Context getAppContext();
        Context getActivityContext();
        void replaceFragment(Fragment fragment);
        void closeDrawer();
        void setAppBarTitle(String title);
        void showDialog(Dialog dialog);
        /**
         * Paired with isInterstitialLoaded, which callers check first.
         */
        void showInterstitial();
        boolean isInterstitialLoaded();


    }

    interface ProvidedPresenterOps {

        boolean onOptionsItemSelected(MenuItem item);
        boolean onNavigationItemSelected(MenuItem item);
        void onDestroy(boolean isChangeConfig);
        void setView(RequiredViewOps mView);
        void setModel(ProvidedModelOps mModel);
    }

    interface ProvidedModelOps {

        void onDestroy(boolean isChangeConfig);

    }
}
