/*
 * Integer ids for bindable property names, mapped back to names by DataBinderMapperImpl.
 */
package com.zalvobex.ym.doctorapp;

public class BR {
    public static final int _all = 0;
    public static final int debug = 1;
    public static final int viewModel = 2;
}
