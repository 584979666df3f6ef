/*
 * Holds custom permission name strings, each one prefixed with the app's package name.
 */
package com.zalvobex.ym.doctorapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalvobex.ym.doctorapp.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.zalvobex.ym.doctorapp.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.zalvobex.ym.doctorapp.permission.MIPUSH_RECEIVE";
    }
}
