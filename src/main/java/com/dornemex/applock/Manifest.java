/*
 * Holds a permission name as a string constant that code can refer to.
 */
package com.dornemex.applock;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dornemex.applock.permission.C2D_MESSAGE";
    }
}
