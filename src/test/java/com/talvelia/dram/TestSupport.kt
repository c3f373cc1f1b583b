/*
 * Shared helpers for the Robolectric tests. serve starts a MockWebServer and redirects the RxHttp
 * stub to it through the rxhttp.base property, and launchMain does the same for the single data
 * file it answers before building MainActivity. waitFor advances the main looper until a condition
 * holds. serve also installs an RxJava error handler that stores any error in crash, and waitFor
 * checks crash after every step, so an error in a request fails the waiting test instead of going
 * unnoticed.
 */
package com.talvelia.dram

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An error that reached RxJava's default handler, which on a device ends the app. */
var crash: Throwable? = null

/** Runs the main looper, 100 ms of its clock a step, until check holds; fails on a crash. */
fun waitFor(check: () -> Boolean) {
    // At most 100 steps of 100 ms of looper time, so up to 10 s of app time. The 30 ms real sleeps
    // give background threads, such as RxJava's io workers, time to finish.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Checked before check() runs, so a crash is reported even when the condition already
        // holds.
        crash?.let { throw AssertionError("app crashed", it) }
        if (check()) return
        Thread.sleep(30)
    }
    throw AssertionError("condition not met")
}

/** Serves pages by host and path, each delayMs late, and points the app's requests at them. */
fun serve(pages: Map<String, String>, delayMs: Long = 0): MockWebServer {
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
        // The path keeps the original host as its first segment, as the RxHttp stub rewrites it,
        // and unknown paths get 404. The delay applies to the headers of every response, including
        // the 404s.
        override fun dispatch(request: RecordedRequest) =
            (pages[request.path]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404))
                .setHeadersDelay(delayMs, TimeUnit.MILLISECONDS)
    }
    server.start()
    // Cleared on every serve call, so an error stored by an earlier call does not fail the current
    // wait.
    crash = null
    RxJavaPlugins.setErrorHandler { crash = it }
    // This JVM-wide property is read by the RxHttp stub on every request. It stays set after the
    // test, so later requests keep going to the last server started.
    System.setProperty("rxhttp.base", server.url("/").toString())
    return server
}

/**
 * riju becomes the body of riju2.json; by default it is an empty data list.
 */
fun launchMain(riju: String = """{"data":[]}""", delayMs: Long = 0): MainActivity {
    serve(mapOf("/drama-data.example/riju2.json" to riju), delayMs)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/**
 * Returns the given fragments followed by all their nested child fragments at any depth; parents
 * always come before their children.
 */
fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { fragments(it.childFragmentManager.fragments) }

/**
 * Gives the first fragment of type T anywhere in the tree and throws NoSuchElementException when
 * there is none.
 */
inline fun <reified T : Fragment> FragmentActivity.page(): T = fragments(supportFragmentManager.fragments).filterIsInstance<T>().first()

/**
 * Pops the next recorded start, so each call consumes one intent; it returns null when none is
 * left.
 */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * If titleView is null, toString on the null text gives the string "null".
 */
fun View.topTitle() = findViewById<QMUITopBar>(R.id.top_bar).titleView?.text.toString()

fun Activity.title() = window.decorView.topTitle()

fun Activity.back() = findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick()

fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

/**
 * Throws when the row has no view holder, for example when it has not been laid out.
 */
fun RecyclerView.clickRow(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

/**
 * getIdentifier gives 0 when no id by that name exists in the app package.
 */
fun idOf(name: String) =
    RuntimeEnvironment.getApplication().resources.getIdentifier(name, "id", "com.talvelia.dram")
