/*
 * An activity-scoped subcomponent that injects MainActivity using MainActivityModule, obtained
 * through AppComponent.getMainComponent.
 */
package com.dornemex.applock.dependency;

import com.dornemex.applock.mvp.views.MainActivity;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = MainActivityModule.class)
public interface MainActivityComponent {
    MainActivity inject(MainActivity mainActivity);
}
