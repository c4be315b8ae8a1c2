/*
 * Reads the channel JSON embedded in the installed APK on the IO dispatcher and turns it into an
 * Attribution tagged with the provider name walle.
 */
package app.attribution

import activation.AttributionLoader
import activation.Attribution
import android.content.Context
import app.util4.AppUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 从 APK 文件读取 Walle 渠道信息并解析为归因数据。
 * 读取不到、JSON 解析失败或 pub 为空时返回 null。
 */
object WalleAttributionProvider : AttributionLoader {

    override suspend fun load(context: Context): Attribution? = withContext(Dispatchers.IO) {
        val channelStr = context.applicationInfo?.sourceDir
            ?.let { AppUtils.readApkChannel(File(it)) }
            ?: return@withContext null
        val attrMap: MutableMap<String, String>
        try {
            val json = JSONObject(channelStr)
            val keys = json.keys()
            attrMap = HashMap<String, String>()
            // Every value is copied through getString, so the map holds only strings.
            while (keys.hasNext()) {
                val key = keys.next().toString()
                attrMap[key] = json.getString(key)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return@withContext null
        }
        // channel is the map serialised again as JSON, not the raw APK string, so key order may
        // differ from the source.
        val channel = JSONObject(attrMap).toString()
        val pub = attrMap["pub"].orEmpty()
        val subPub = attrMap["subpub"].orEmpty()
        val attribution = Attribution(channel, pub, subPub, PROVIDER_NAME)
        // subpub may be empty; only an empty pub discards the result.
        if (pub.isNotEmpty()) attribution else null
    }

    private const val PROVIDER_NAME = "walle"
}
