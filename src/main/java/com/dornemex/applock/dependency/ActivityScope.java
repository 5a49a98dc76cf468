/*
 * A Dagger scope: a component carrying it keeps one instance of each binding marked with it, as
 * MainActivityComponent does.
 */
package com.dornemex.applock.dependency;

import javax.inject.Scope;

@Scope
public @interface ActivityScope {
}
