// Stand-in for RxHttp, which is not served here: only the members that the app calls. A GET runs
// through OkHttp on RxJava's io scheduler. With the system property rxhttp.base set (for example
// http://127.0.0.1:8000), every request goes to that base address instead, keeping the original
// host as the first path segment: http://drama-data.example/riju2.json is fetched from
// BASE/drama-data.example/riju2.json. Disposing a request cancels its call, and the failure of a
// cancelled call goes nowhere.
package rxhttp.wrapper.param

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class RxHttp private constructor(private val url: String) {

    fun asString(): Observable<String> = Observable.create<String> { emitter ->
        val call = client.newCall(Request.Builder().url(target(url)).build())
        emitter.setCancellable(call::cancel)
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                emitter.onNext(response.body!!.string())
                emitter.onComplete()
            }
        } catch (e: IOException) {
            emitter.tryOnError(e)
        }
    }.subscribeOn(Schedulers.io())

    companion object {
        private val client = OkHttpClient()

        @JvmStatic
        fun get(url: String?): RxHttp = RxHttp(url.orEmpty())

        private fun target(url: String): String {
            val base = System.getProperty("rxhttp.base") ?: return url
            val parsed = url.toHttpUrl()
            val query = parsed.encodedQuery?.let { "?$it" } ?: ""
            return base.trimEnd('/') + "/" + parsed.host + parsed.encodedPath + query
        }
    }
}
