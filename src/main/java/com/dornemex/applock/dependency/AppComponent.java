/*
 * The app-wide Dagger component, built from AppModule. It exposes the Application and has factory
 * methods that create the locker and main-activity subcomponents, each from its own module
 * instance.
 */
package com.dornemex.applock.dependency;

import android.app.Application;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class })
public interface AppComponent {
    Application application();

    LockerComponent getLockerComponent(LockerModule lockerModule);

    MainActivityComponent getMainComponent(MainActivityModule activityModule);
}
