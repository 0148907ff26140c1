/*
 * Holds the app's push-message permission name as a compile-time string constant.
 */
package com.brilarel.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "es.atentio.android.permission.C2D_MESSAGE";
    }
}
