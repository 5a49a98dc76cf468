/*
 * Holds the shared string constants for the light and dark values.
 */
package com.dornemex.applock;

public class Statics {
    public static String LIGHT = "light";
    public static String DARK = "dark";
}
