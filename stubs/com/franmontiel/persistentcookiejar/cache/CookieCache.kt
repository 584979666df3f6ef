// Stand-in for the PersistentCookieJar library (com.franmontiel.persistentcookiejar): in-memory cookies of a jar.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/** Iterating allows remove(), which is how expired cookies leave the cache. */
interface CookieCache : MutableIterable<Cookie> {
    /** Adds the cookies, each replacing a cached one of the same name, domain and path. */
    fun addAll(cookies: Collection<Cookie>)
}
