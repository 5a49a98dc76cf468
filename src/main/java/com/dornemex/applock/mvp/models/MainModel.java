package com.dornemex.applock.mvp.models;

import com.dornemex.applock.mvp.MainMVP;

/**
 * Model for the main screen. It holds no data of its own yet.
 */
public class MainModel implements MainMVP.ProvidedModelOps {

    private MainMVP.RequiredPresenterOps mPresenter;

    public MainModel(MainMVP.RequiredPresenterOps mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void onDestroy(boolean isChangeConfig) {
        if (!isChangeConfig) {
            mPresenter = null;
        }
    }
}
