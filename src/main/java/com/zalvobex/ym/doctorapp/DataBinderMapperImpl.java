/*
 * Turns an inflated layout view into its binding object. A layout resource id is first mapped to a
 * small internal id, and the view's tag is then checked against an expected string before the
 * matching binding class is built. Two nested lookups work in reverse: one maps a tag string to a
 * layout resource id, the other maps a property id to a property name. Adding a layout means
 * keeping the constant, both lookups and the switch in step.
 */
package com.zalvobex.ym.doctorapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvobex.ym.doctorapp.databinding.ActivityGetCodeBindingImpl;
import com.zalvobex.ym.doctorapp.databinding.ActivityLoginBindingImpl;
import com.zalvobex.ym.doctorapp.databinding.ActivityMainBindingImpl;
import com.zalvobex.ym.doctorapp.databinding.ActivityProtocolBindingImpl;
import com.zalvobex.ym.doctorapp.databinding.ActivitySplashBindingImpl;
import com.zalvobex.ym.doctorapp.databinding.AlertViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids to binding classes. Each layout gets a small internal id, one of the
 * LAYOUT_ constants, which the switch in getDataBinder uses too.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
     * mean an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYGETCODE = 1;
    private static final int LAYOUT_ACTIVITYLOGIN = 2;
    private static final int LAYOUT_ACTIVITYMAIN = 3;
    private static final int LAYOUT_ACTIVITYPROTOCOL = 4;
    private static final int LAYOUT_ACTIVITYSPLASH = 5;
    private static final int LAYOUT_ALERTVIEW = 6;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_get_code, LAYOUT_ACTIVITYGETCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_protocol, LAYOUT_ACTIVITYPROTOCOL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_view_, LAYOUT_ALERTVIEW);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For example, a layout id not put in the static block yields 0 here, so the method
        // returns null instead of throwing.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId <= 0) {
            return null;
        }
        // A null tag cannot match any expected tag string, so it is rejected with a
        // RuntimeException before the switch.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (internalId) {
            case LAYOUT_ACTIVITYGETCODE:
                // Only this exact tag with the _0 suffix is accepted; any other tag for a known
                // layout throws IllegalArgumentException naming the layout and the tag received.
                if ("layout/activity_get_code_0".equals(tag)) {
                    return new ActivityGetCodeBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_get_code is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYLOGIN:
                if ("layout/activity_login_0".equals(tag)) {
                    return new ActivityLoginBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYMAIN:
                if ("layout/activity_main_0".equals(tag)) {
                    return new ActivityMainBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYPROTOCOL:
                if ("layout/activity_protocol_0".equals(tag)) {
                    return new ActivityProtocolBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_protocol is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYSPLASH:
                if ("layout/activity_splash_0".equals(tag)) {
                    return new ActivitySplashBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            case LAYOUT_ALERTVIEW:
                if ("layout/alert_view__0".equals(tag)) {
                    return new AlertViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for alert_view_ is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int layoutId) {
        // Returns null when the array is null or empty, the layout is unknown, or the first view
        // has a tag; only a known layout whose first view has no tag reaches the throw below. Only
        // the first element's tag is checked.
        if (viewArr == null || viewArr.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * This is the reverse of the tag check: it maps a tag such as layout/activity_login_0 to its
     * layout resource id, and returns 0 for a null or unknown tag.
     */
    public int getLayoutId(String str) {
        Integer num;
        if (str == null || (num = InnerLayoutIdLookup.sKeys.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    /**
     * Ids outside 0 to 2 give null, as SparseArray.get does for missing keys.
     */
    public String convertBrIdToString(int brId) {
        return InnerBrLookup.sKeys.get(brId);
    }

    /**
     * Returns a new list holding one mapper from the data binding base adapters library.
     */
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Entries must match the BR constants one for one, name for name.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "debug");
            sKeys.put(2, "viewModel");
        }
    }

    /**
     * Keys are the same tag strings the switch in getDataBinder expects, so both must change
     * together.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(6);

        static {
            sKeys.put("layout/activity_get_code_0", R.layout.activity_get_code);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_protocol_0", R.layout.activity_protocol);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/alert_view__0", R.layout.alert_view_);
        }
    }
}
