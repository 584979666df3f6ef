/*
 * Stores the application in a static context field when it starts and registers with the push
 * service. The alias methods attach or detach a user's push alias under the fixed Cons.ALIAS_TYPE.
 */
package com.renvovik.products.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.umeng.message.PushAgent
import com.zalvobex.ym.doctorapp.utils.Cons

class App : Application() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        var CONTEXT: Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else runs, so code reading App.CONTEXT afterwards finds it.
        CONTEXT = this
        PushAgent.getInstance(this).register()
    }

    /**
     * Push messages for the logged-in user are addressed to this alias.
     */
    fun registerPush(alias: String) {
        PushAgent.getInstance(this).setAlias(alias, Cons.ALIAS_TYPE)
    }

    fun deleteAlias(alias: String) {
        PushAgent.getInstance(this).deleteAlias(alias, Cons.ALIAS_TYPE)
    }
}
