/*
 * Permission name constants for push message delivery and map receiving, prefixed with the
 * application's package.
 */
package com.calmezo.naz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.calmezo.naz.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.calmezo.naz.permission.MAPS_RECEIVE";
    }
}
