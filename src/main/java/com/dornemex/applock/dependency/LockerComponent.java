/*
 * A subcomponent that injects a Locker's fields using bindings from LockerModule. It is created
 * through AppComponent.getLockerComponent.
 */
package com.dornemex.applock.dependency;

import com.dornemex.applock.mvp.views.Locker;

import dagger.Subcomponent;

@Subcomponent(modules = LockerModule.class)
public interface LockerComponent {
    Locker inject(Locker locker);
}
