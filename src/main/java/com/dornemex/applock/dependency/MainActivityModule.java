/*
 * Supplies MainActivity's presenter. Each component built with this module creates a MainPresenter
 * bound to the given activity, plus a fresh MainModel, and hands out the presenter only through
 * its MainMVP interface.
 */
package com.dornemex.applock.dependency;

import com.dornemex.applock.mvp.MainMVP;
import com.dornemex.applock.mvp.models.MainModel;
import com.dornemex.applock.mvp.presenter.MainPresenter;
import com.dornemex.applock.mvp.views.MainActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class MainActivityModule {

    /**
     * This is the view that the presenter is constructed with, so it calls back into this exact
     * activity.
     */
    private MainActivity activity;

    public MainActivityModule(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Wires the presenter and model to each other, once per MainActivityComponent.
     */
    @Provides
    @ActivityScope
    MainMVP.ProvidedPresenterOps providedPresenterOps() {
        MainPresenter presenter = new MainPresenter(activity);
        MainModel model = new MainModel();
        presenter.setModel(model);
        return presenter;
    }
}
