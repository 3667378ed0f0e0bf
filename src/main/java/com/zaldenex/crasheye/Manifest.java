/*
 * Declares the C2D_MESSAGE permission name as a string constant, nested under the permission
 * class.
 */
package com.zaldenex.crasheye;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.rolling.dancingball.permission.C2D_MESSAGE";
    }
}
