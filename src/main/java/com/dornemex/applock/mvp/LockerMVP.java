/*
 * Contracts for the app-locker list screen: the view shows toasts and dialogs and refreshes the
 * list, the presenter builds the list rows and handles clicks, and the model stores which packages
 * are locked. The presenter sits between them, holding the view and model set through setView and
 * setModel, and gives the model its contexts through RequiredPresenterOps.
 */
package com.dornemex.applock.mvp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dornemex.applock.mvp.views.Locker;
import com.dornemex.applock.mvp.views.pojo.FragmentLockerItem;

import java.util.ArrayList;

public interface LockerMVP {

    interface RequiredPresenterOps {

        Context getActivityContext();
        Context getAppContext();
    }

    interface RequiredViewOps {

        void showToast(int res);
        void showToast(String msg);
        void showDialog(Dialog dialog);
        void notifyListDataChanged();
        void startActivity(Class<?> cls);
        Context getAppContext();
        Context getActivityContext();

    }

    interface ProvidedPresenterOps {

        ArrayList<FragmentLockerItem> getListItem();
        View getListHeader();
        /**
         * Binds row i, reusing convertView when one is given.
         */
        View getView(int i, View convertView, ViewGroup parent, Locker.FragmentLockerAdapter adapter);
        void onClick(View v);
        void onDestroy(boolean isChangeConfig);
        void setView(RequiredViewOps mView);
        void setModel(ProvidedModelOps mModel);

        void onHeaderClick(View header);

        void onListItemClick(View view);
    }

    interface ProvidedModelOps {

        int getImageID(String pkgName);
        long insertLockedPackage(String pkg);
        ArrayList<String> getAllLockedPackages();
        int deleteLockedPackage(String pkg);
        void onDestroy(boolean isChangeConfig);

    }
}
