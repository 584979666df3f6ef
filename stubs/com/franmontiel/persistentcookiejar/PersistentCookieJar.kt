// Stand-in for the PersistentCookieJar library (com.franmontiel.persistentcookiejar): an OkHttp CookieJar that keeps cookies.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.CookieCache
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** Cookies live in the cache; the persistent ones are also saved so that they outlive the process. */
class PersistentCookieJar(
    private val cache: CookieCache,
    private val persistor: CookiePersistor
) : CookieJar {

    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        val (persistent, session) = cookies.partition { it.persistent() }
        persistor.saveAll(persistent)
        // A session cookie that replaces a saved one must not come back on the next launch.
        if (session.isNotEmpty()) persistor.removeAll(session)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = ArrayList<Cookie>()
        val valid = ArrayList<Cookie>()
        val iterator = cache.iterator()
        while (iterator.hasNext()) {
            val cookie = iterator.next()
            if (cookie.expiresAt() < now) {
                expired.add(cookie)
                iterator.remove()
            } else if (cookie.matches(url)) {
                valid.add(cookie)
            }
        }
        if (expired.isNotEmpty()) persistor.removeAll(expired)
        return valid
    }
}
