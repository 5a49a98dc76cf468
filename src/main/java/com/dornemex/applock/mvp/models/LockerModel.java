/*
 * Model for the locker list that passes insert, delete and list calls for locked package names
 * straight to DAO, and maps a package to a locked or open icon. The DAO is built from the
 * presenter's application context at construction.
 */
package com.dornemex.applock.mvp.models;

import com.dornemex.applock.R;
import com.dornemex.applock.database.DAO;
import com.dornemex.applock.mvp.LockerMVP;

import java.util.ArrayList;

public class LockerModel implements LockerMVP.ProvidedModelOps {

    private LockerMVP.RequiredPresenterOps mPresenter;
    private DAO mDAO;

    public LockerModel(LockerMVP.RequiredPresenterOps mPresenter) {

        this.mPresenter = mPresenter;

        mDAO = new DAO(mPresenter.getAppContext());

    }


    @Override
    public void onDestroy(boolean isChangeConfig) {

    }

    @Override
    public int getImageID(String pkgName) {

        // Reads the whole locked list on each call, so the icon reflects the latest insert or
        // delete.
        if(mDAO.getAllLockedPackages().contains(pkgName)){
            return R.drawable.ic_lock;

        }else {

            return R.drawable.ic_lock_open;
        }
    }

    @Override
    public long insertLockedPackage(String pkg) {
        return mDAO.insertLockedPackage(pkg);
    }

    @Override
    public ArrayList<String> getAllLockedPackages() {
        return mDAO.getAllLockedPackages();
    }

    @Override
    public int deleteLockedPackage(String pkg) {
        return mDAO.deleteLockedPackage(pkg);
    }
}
