/*
 * Empty model that MainActivityModule gives to the presenter. Its onDestroy is told whether a
 * configuration change is under way.
 */
package com.dornemex.applock.mvp.models;

import com.dornemex.applock.mvp.MainMVP;

/**
 * Model for the main screen. It holds no data of its own yet, so there is nothing to release.
 */
public class MainModel implements MainMVP.ProvidedModelOps {

    @Override
    public void onDestroy(boolean isChangeConfig) {

    }
}
