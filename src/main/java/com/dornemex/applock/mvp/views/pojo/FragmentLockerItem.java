/*
 * Immutable row data for the Locker list: the icon and the two texts a row shows, plus the package
 * name that identifies which app a lock refers to.
 */
package com.dornemex.applock.mvp.views.pojo;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the locker list.
 */
public class FragmentLockerItem {

    public final Drawable icon;
    public final String title;
    public final String description;
    public final String packageName;

    public FragmentLockerItem(Drawable icon, String title, String description, String packageName) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
    }
}
