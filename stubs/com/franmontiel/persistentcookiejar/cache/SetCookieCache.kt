// Stand-in for the PersistentCookieJar library (com.franmontiel.persistentcookiejar): a CookieCache held in memory.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : CookieCache {

    private val cookies = LinkedHashMap<String, Cookie>()

    override fun addAll(cookies: Collection<Cookie>) {
        for (cookie in cookies) {
            // The key leaves out secure and host-only, which the library also compares.
            val key = cookie.name() + "|" + cookie.domain() + "|" + cookie.path()
            this.cookies.remove(key)
            this.cookies[key] = cookie
        }
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()
}
