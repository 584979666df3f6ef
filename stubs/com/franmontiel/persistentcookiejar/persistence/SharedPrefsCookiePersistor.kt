// Stand-in for the PersistentCookieJar library (com.franmontiel.persistentcookiejar): keeps cookies in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Stores each cookie in the "CookiePersistence" preferences under "http(s)://domain/path|name",
 * its value being cookie.toString(). A null context stores nothing.
 */
class SharedPrefsCookiePersistor(context: Context?) : CookiePersistor {

    /**
     * The library fails on a null context; here it stores nothing.
     */
    private val prefs: SharedPreferences? =
        context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun loadAll(): List<Cookie> =
        prefs?.all.orEmpty().mapNotNull { (key, value) ->
            val url = HttpUrl.parse(key.substringBeforeLast('|')) ?: return@mapNotNull null
            (value as? String)?.let { Cookie.parse(url, it) }
        }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs?.edit() ?: return
        // This stores toString() text for Cookie.parse; the library stores a hex-encoded
        // serialized cookie.
        cookies.forEach { editor.putString(keyOf(it), it.toString()) }
        editor.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs?.edit() ?: return
        cookies.forEach { editor.remove(keyOf(it)) }
        editor.apply()
    }

    companion object {
        const val PREFS_NAME = "CookiePersistence"

        fun keyOf(cookie: Cookie): String =
            (if (cookie.secure()) "https" else "http") + "://" + cookie.domain() + cookie.path() +
                "|" + cookie.name()
    }
}
