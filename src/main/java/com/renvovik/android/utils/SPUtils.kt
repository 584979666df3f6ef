/*
 * Wraps one private SharedPreferences file with typed writes and string reads. Each call fetches
 * the preferences through sp, so no handle is kept between calls.
 */
package com.renvovik.android.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Values are kept in one shared preferences file; a null context reads as empty and writes nothing.
 */
object SPUtils {
    private const val FILE_NAME = "share_data"

    private fun sp(context: Context?): SharedPreferences? =
        context?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun put(context: Context?, key: String, value: Any) {
        // A null context yields no editor, so the method returns before anything is staged.
        val editor = sp(context)?.edit() ?: return
        // Types without their own branch are stored as text, e.g. a Double 1.5 becomes "1.5", so
        // reading it back needs getString.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply commits in memory at once and writes to disk later, without reporting failure.
        editor.apply()
    }

    fun getString(context: Context?, key: String, defaultValue: String): String =
        sp(context)?.getString(key, defaultValue) ?: defaultValue

    fun contains(context: Context?, key: String): Boolean = sp(context)?.contains(key) ?: false

    fun remove(context: Context?, key: String) {
        sp(context)?.edit()?.remove(key)?.apply()
    }
}
