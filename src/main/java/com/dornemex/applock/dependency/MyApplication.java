/*
 * Creates the process-wide Dagger component when the application starts, handing it this
 * Application through AppModule. Screens cast getApplication() to this class to reach it.
 */
package com.dornemex.applock.dependency;

import android.app.Application;

/**
 * Builds the AppComponent once for the whole process; screens take their subcomponents from it.
 */
public class MyApplication extends Application {

    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }
}
