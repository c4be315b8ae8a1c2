package app.util

import android.net.Uri
import java.io.File
import java.util.Calendar

/**
 * The app's own members of NetUtils (the push schedule's hour stamps, paths from URIs), moved here
 * from NetUtils.kt, which R8 had merged with copies of library internals (okhttp's host
 * canonicalizer, Kotlin's unsigned parsers, kotlinx.serialization); that file stays out of the
 * build, as the libraries' own classes are built.
 */
object NetUtils {
    /**
     * 生成今天指定小时的时间戳（毫秒）
     * @param hourOfDay 小时 (0-23)
     * @return 时间戳 (毫秒)
     */
    fun getTodayAtHourMillis(hourOfDay: Int): Long {
        // 获取今天小时的值
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    }

    @JvmStatic
    fun getPathFromUri(path:String?):String?{
        // Null or empty input returns "" rather than null.
        if(isNullOrEmpty(path)){
            return ""
        }
        var uri = Uri.parse(path!!.trim())
        // Input with no scheme, a file scheme, or no path is tried as a file. The file URI is used
        // only if the file exists, otherwise the parsed uri's path, which may be null.
        if (uri.scheme == null || uri.scheme.equals("file") || isNullOrEmpty(uri.path)) {
            val file = File(path)
            if (file.exists()) uri = Uri.fromFile(file)}
        return  uri.path
    }
    @JvmStatic
     fun isNullOrEmpty(path: String?):Boolean{
        return path == null || path.length ==0
    }
}
