/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant for other code.
 */
package com.elrorex.aidemandroidnative;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.rolling.dancingball.permission.C2D_MESSAGE";
    }
}
