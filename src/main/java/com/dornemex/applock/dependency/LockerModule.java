/*
 * Supplies Dagger with the Locker passed to the constructor and with a presenter already wired to
 * its model.
 */
package com.dornemex.applock.dependency;

import com.dornemex.applock.mvp.LockerMVP;
import com.dornemex.applock.mvp.models.LockerModel;
import com.dornemex.applock.mvp.presenter.LockerPresenter;
import com.dornemex.applock.mvp.views.Locker;

import dagger.Module;
import dagger.Provides;

@Module
public class LockerModule {

    private Locker locker;

    public LockerModule(Locker locker) {
        this.locker = locker;
    }

    @Provides
    Locker providesLocker() {
        return locker;
    }

    /**
     * The presenter and model refer to each other, so the presenter is built first, the model is
     * built with it, and setModel links them. The method has no scope annotation, so each
     * injection gets a new pair.
     */
    @Provides
    LockerMVP.ProvidedPresenterOps providedPresenterOps(){
        LockerPresenter presenter = new LockerPresenter(locker);
        LockerModel model = new LockerModel(presenter);
        presenter.setModel(model);
        return presenter;
    }
}
