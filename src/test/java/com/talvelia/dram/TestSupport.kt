package com.talvelia.dram

import android.os.Looper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until check holds, while requests finish on other threads. */
fun waitFor(check: () -> Boolean) {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met")
}

/** Serves pages by host and path, and points the app's requests at them. */
fun serve(pages: Map<String, String>): MockWebServer {
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) =
            pages[request.path]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
    }
    server.start()
    System.setProperty("rxhttp.base", server.url("/").toString())
    return server
}
