package com.renvovik.android.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * With adjustResize, a full-screen window does not shrink for the soft keyboard; this sizes the
 * content to the visible frame instead, so inputs in a web page stay above the keyboard.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {
    private val childOfContent: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val rect = Rect()
        childOfContent.getWindowVisibleDisplayFrame(rect)
        val usableHeightNow = rect.bottom - rect.top
        if (usableHeightNow != usableHeightPrevious) {
            childOfContent.layoutParams.height = usableHeightNow
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
