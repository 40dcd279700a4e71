/*
 * Holds public, mutable static strings that all start empty and that any code can reassign.
 */
package com.eltavo.mvp.bean;

public class Keys {
    public static String DEFAULT_PARTNER = "";
    public static String DEFAULT_SELLER = "";
    public static String PRIVATE = "";

    public static String PUBLIC = "";

    public static String ALnotifyurl = "";
}
