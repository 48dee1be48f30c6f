/*
 * Holds the permission name string that JPush messages use.
 */
package com.calrirel.flowerstore;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.calrirel.flowerstore.permission.JPUSH_MESSAGE";
    }
}
