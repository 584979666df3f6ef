package com.renvovik.android.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat

object StatusBarUtil {
    /**
     * A translucent bar lets the content draw under it; dark text suits a light bar colour.
     */
    fun setStatusColor(activity: Activity, translucent: Boolean, darkText: Boolean, colorId: Int) {
        val window = activity.window
        var flags = if (darkText) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
        if (translucent) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.statusBarColor = ContextCompat.getColor(activity, colorId)
        }
        window.decorView.systemUiVisibility = flags
    }
}
