package com.dornemex.applock.dependency;

import com.dornemex.applock.mvp.views.Locker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that returns the Locker held by the given LockerModule.
 */
public final class LockerModule_ProvidesLockerFactory implements Factory<Locker> {

    private final LockerModule module;

    public LockerModule_ProvidesLockerFactory(LockerModule module){
        // This check runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Locker get() {
        // Throws NullPointerException if the module returns null, because the provider is not
        // @Nullable.
        return Preconditions.checkNotNull(module.providesLocker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Locker> create(LockerModule module){
        return new LockerModule_ProvidesLockerFactory(module);
    }
}
