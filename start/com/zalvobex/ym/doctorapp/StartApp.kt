/*
 * Launches the app from its launcher intent and saves a picture of the splash. It then lets 1500
 * ms of simulated time pass so the splash starts its next screen, builds that screen from the
 * started intent and saves it too. NATIVE graphics mode makes drawing produce real pixels for the
 * PNG files.
 */
package com.zalvobex.ym.doctorapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.zalvobex.ym.doctorapp.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host as a phone's launcher would, with the backend stand-in on this
 * machine, and writes a PNG of each screen it reaches to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        backend
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        screen(splash, "1-splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(splash).nextStartedActivity
        // The class is loaded from the intent's component name, so whichever screen the splash
        // chose is the one built.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screen(screen, "2-" + screen.javaClass.simpleName)
    }

    private fun screen(activity: Activity, name: String) {
        val decor = activity.window.decorView
        // The bitmap matches the decor size; a dialog has its own window, so the latest one still
        // showing is drawn on top separately.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { draw(canvas, it, decor) }
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screens/$name.png")
    }

    /** A dialog's window sits centred on the screen. */
    private fun draw(canvas: Canvas, dialog: View, decor: View) {
        canvas.save()
        // Half the size difference centres the dialog: a 1080 by 1920 decor and a 900 by 600
        // dialog give an offset of 90, 660; save and restore keep the shift off later drawing.
        canvas.translate((decor.width - dialog.width) / 2f, (decor.height - dialog.height) / 2f)
        dialog.draw(canvas)
        canvas.restore()
    }
}
