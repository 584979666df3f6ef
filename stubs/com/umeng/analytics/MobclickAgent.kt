// Stand-in for the Umeng analytics SDK (com.umeng.analytics): page visits are only logged, nothing is sent.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    private const val TAG = "MobclickAgent"

    @JvmStatic
    fun onResume(context: Context) {
        Log.d(TAG, "onResume ${context.javaClass.simpleName}")
    }

    @JvmStatic
    fun onPause(context: Context) {
        Log.d(TAG, "onPause ${context.javaClass.simpleName}")
    }
}
