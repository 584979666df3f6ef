/*
 * Entry screen that routes the user. An intent with a "url" extra is passed straight to
 * MainActivity, and a copy that is not its task's root just closes. Otherwise a delayed step picks
 * MainActivity or LoginActivity. The pending Runnable is kept in a field so onDestroy can cancel
 * it.
 */
package com.zalvobex.ym.doctorapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.renvovik.android.utils.SPUtils
import com.renvovik.products.base.App
import com.renvovik.products.base.BaseActivity
import com.renvovik.products.base.BaseViewModel
import com.zalvobex.ym.doctorapp.R
import com.zalvobex.ym.doctorapp.databinding.ActivitySplashBinding

class SplashActivity : BaseActivity<BaseViewModel, ActivitySplashBinding>() {
    private var next: Runnable? = null
    override fun initView(savedInstanceState: Bundle?) {}
    override fun createObserver() {}
    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Handles a "url" intent sent to an instance that already exists, the same way onCreate does;
     * an intent without that extra leaves the screen as it is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            if (it.hasExtra("url")) {
                startActivity(
                    Intent(this, MainActivity::class.java).putExtra("url", it.getStringExtra("url"))
                )
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("url")) {
            startActivity(
                Intent(this, MainActivity::class.java).putExtra("url", intent.getStringExtra("url"))
            )
            finish()
            return
        }

        // A splash that does not start its task finishes at once, so the delayed routing below
        // only runs for the task's first screen.
        if (!isTaskRoot) {
            finish()
            return
        }

        // After 1500 ms, a stored "user" entry counts as logged in; without it the user goes to
        // login. Leaving the splash before then drops the step (onDestroy).
        next = Runnable {
            if (SPUtils.contains(App.CONTEXT, "user")) {
                startActivity(MainActivity::class.java)
            } else {
                startActivity(LoginActivity::class.java)
            }
            finish()
        }
        findViewById<ImageView>(R.id.iv).postDelayed(next, 1500)

    }

    override fun onDestroy() {
        // next is still null when onCreate returned early, and in that case nothing was posted to
        // remove.
        findViewById<ImageView>(R.id.iv).removeCallbacks(next)
        super.onDestroy()
    }
}
