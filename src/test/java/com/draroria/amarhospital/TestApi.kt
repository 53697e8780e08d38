package com.draroria.amarhospital

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.AppointmentApiStub
import java.net.URI

/** The API stand-in from stubs/, started once per Robolectric sandbox and set as the app's API. */
object TestApi {
    private val stub = AppointmentApiStub()
    private val port = URI(stub.start()).port

    fun start() {
        System.setProperty("amarhospital.api", "http://127.0.0.1:$port")
    }

    /** Runs block while the API can't be reached. */
    fun down(block: () -> Unit) {
        stub.stop()
        try {
            block()
        } finally {
            stub.start(port)
        }
    }
}

/** Runs the main looper, as the app's callbacks need, until condition holds. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
