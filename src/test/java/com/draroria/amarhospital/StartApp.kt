/*
 * Boots the app's launcher activity in Robolectric against an AppointmentApiStub server and draws
 * its window into target/screen.png. main runs this as a JUnit test outside a test runner and
 * exits with 0 only when it passes.
 */
package com.draroria.amarhospital

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.AppointmentApiStub
import java.io.File
import kotlin.system.exitProcess

/** Starts the app in Robolectric at its launcher activity, against the API stand-in, and saves its screen as a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        System.setProperty("amarhospital.api", AppointmentApiStub().start())
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity is found from the manifest's launch intent, so no activity class is named
        // here.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        // setup() lays out the views, which gives the decor view the width and height that
        // createBitmap needs. NATIVE graphics mode makes draw produce real pixels.
        val screen = Robolectric.buildActivity(activityClass, launch).setup().get().window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${file.absolutePath}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
