// Stand-in for the Umeng push SDK (com.umeng.message): no push service here; it remembers the aliases the app set.
package com.umeng.message

import android.content.Context
import android.util.Log

class PushAgent private constructor(context: Context) {

    private val packageName: String = context.packageName
    private val currentAliases = LinkedHashMap<String, String>()

    /** Alias type → alias currently set. */
    val aliases: Map<String, String>
        @Synchronized get() = LinkedHashMap(currentAliases)

    fun register() {
        Log.d(TAG, "register $packageName (no push service reachable)")
    }

    @Synchronized
    fun setAlias(alias: String, type: String) {
        currentAliases[type] = alias
        Log.d(TAG, "setAlias $type=$alias")
    }

    /** Removes the alias of that type, if it is the one set. */
    @Synchronized
    fun deleteAlias(alias: String, type: String) {
        if (currentAliases[type] == alias) currentAliases.remove(type)
        Log.d(TAG, "deleteAlias $type=$alias")
    }

    companion object {
        private const val TAG = "PushAgent"

        @Volatile
        private var instance: PushAgent? = null

        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: synchronized(this) {
                instance ?: PushAgent(context.applicationContext ?: context).also { instance = it }
            }
    }
}
