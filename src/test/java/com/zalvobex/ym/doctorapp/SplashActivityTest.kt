/*
 * Checks where SplashActivity leads. After a delay it opens the login screen, or the main screen
 * when a user is stored. A url extra, given at start or by newIntent, skips the delay and goes
 * straight to the main screen with that url. The main looper is advanced by simulated time, so no
 * test really waits.
 */
package com.zalvobex.ym.doctorapp

import android.content.Intent
import android.os.Looper
import com.zalvobex.ym.doctorapp.ui.activity.LoginActivity
import com.zalvobex.ym.doctorapp.ui.activity.MainActivity
import com.zalvobex.ym.doctorapp.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private fun afterSplash(intent: Intent = Intent()): Intent? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Nothing has started at 1400 ms, and by 1500 ms the splash has finished and started its
        // next screen, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun withoutStoredUserOpensLogin() {
        assertEquals(LoginActivity::class.java.name, afterSplash()!!.component!!.className)
    }

    @Test
    fun withStoredUserOpensMain() {
        logIn()
        assertEquals(MainActivity::class.java.name, afterSplash()!!.component!!.className)
    }

    @Test
    fun leavingBeforeTheDelayOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        controller.get().finish()
        // Finished and destroyed before the delay ends, the splash starts nothing even after 1500
        // ms.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun urlGoesStraightToMain() {
        val url = "http://app.doctor-site.example/room.html?{uriValue}"
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent().putExtra("url", url)).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(url, next.getStringExtra("url"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun urlOnNewIntentGoesToMain() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // A url that arrives by newIntent also goes to the main screen.
        controller.newIntent(Intent().putExtra("url", "http://app.doctor-site.example/a"))
        assertEquals("http://app.doctor-site.example/a", shadowOf(controller.get()).nextStartedActivity.getStringExtra("url"))
    }
}
