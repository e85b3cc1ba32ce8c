/*
 * Holds the app's custom cloud-message permission name as a constant.
 */
package com.tu.tuchun;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.tu.tuchun.permission.C2D_MESSAGE";
    }
}
