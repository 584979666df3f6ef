package com.zalvobex.ym.doctorapp

import android.os.Looper
import backend.Backend
import com.renvovik.products.base.BaseViewModel
import com.zalvobex.ym.doctorapp.entity.LoginBean
import com.zalvobex.ym.doctorapp.repository.Repository
import com.zalvobex.ym.doctorapp.ui.activity.LoginActivity
import com.zalvobex.ym.doctorapp.utils.Cons
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The backend stand-in, started once per test sandbox; the app is pointed at it. */
val backend: Backend by lazy { Backend.start().also { Cons.BASE_URL = it.url() } }

/** Runs the main looper until the condition holds, while background requests go on. */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Opens the login screen, agreement dialog and all. */
fun loginScreen(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

/** Logs in through the backend as the code screen does and stores the user under "user". */
fun logIn(mobile: String = "13800138000"): LoginBean {
    backend
    val repository = Repository()
    val sendId = repository.sendRegisterValidateCode(mobile).blockingFirst().sendId!!
    val token = repository.login(mobile, sendId, backend.lastMessage(mobile)).blockingFirst().token
    return LoginBean(repository.getUserInfo(token).blockingFirst(), token).also { BaseViewModel().saveUser(it) }
}
