// Stand-in for RxHttp's GsonUtil (RxHttp is not served here): parses with Gson.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import java.lang.reflect.Type

object GsonUtil {
    @JvmStatic
    fun <T> getObject(json: String?, type: Type): T? = Gson().fromJson(json, type)
}
