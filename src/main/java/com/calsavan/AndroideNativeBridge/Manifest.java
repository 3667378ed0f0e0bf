/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.calsavan.AndroideNativeBridge;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.rolling.dancingball.permission.C2D_MESSAGE";
    }
}
