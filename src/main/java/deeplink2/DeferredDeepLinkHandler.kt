/*
 * Receives install attribution and turns it into a deferred deep-link action and url, handing them
 * once to callback and logging analytics. onAttribute stores the attribution and runs
 * buildUtmParams. That method tries the sources in order: a subChannel pattern, a walle
 * subChannel, the referrer query string, then a Kochava JSON referrer. reportDeferred then
 * delivers the result, but only if callback is already set.
 */
package deeplink2

import activation.Attribution
import android.net.Uri
import app.compose.logDebug
import app.config5.AppConfig
import app.util.AnalyticsEvents
import app.util.SettingsStore
import java.net.URLDecoder
import org.json.JSONObject

object DeferredDeepLinkHandler : AppConfig.AttrCallback {

    /**
     * Invoked with the action and url, then cleared so it fires at most once.
     */
    var callback: ((String, String) -> Unit)? = null

    var parser: Attribution? = null

    val flag = lazy { SettingsStore.handleGpDeferredLink }

    override fun onAttribute(parser: Attribution) {
        logDebug(msg = "parser deferred receive: $parser", tag = "openSource")
        this.parser = parser
        reportDeferred(buildUtmParams())
    }

    fun buildUtmParams(): LinkedHashMap<String, String?> {
        val map = LinkedHashMap<String, String?>()
        // for subpub
        val subVal = parser?.subChannel
        (try {
            when {
                subVal?.contains("-download") == true -> {
                    "downloadGuide" to "1"
                }
                subVal?.contains("-video") == true -> {
                    "open" to "video"
                }
                subVal != null -> {
                    subVal
                        .split("-ac-")
                        .takeIf { it.isNotEmpty() && it.last().isNotEmpty() }
                        ?.run {
                            last().split("-")
                                .takeIf { it.size == 2 && it[0].isNotEmpty() && it[1].isNotEmpty() }
                                ?.run {
                                    get(0) to get(1).replace("_", " ")
                                }
                        }
                }
                else -> null
            }
        } catch (e: Throwable) {
            null
        } ?: ("" to "")).takeIf {
            it.first.isNotEmpty() && it.second.isNotEmpty()
        }?.let {
            map["utm_action"] = it.first
            map["utm_url"] = it.second
            map["d_from"] = "subpub"
            return map
        }
        // for walle
        var wfrom = false
        // walle attribution reads the whole subChannel as action-url. The referrer source is
        // skipped even when that split fails.
        if (parser?.from == "walle") {
            wfrom = true
            runCatching {
                parser?.subChannel
                    ?.split("-")
                    ?.takeIf { it.size == 2 && it[0].isNotEmpty() && it[1].isNotEmpty() }
                    ?.let {
                        map["utm_action"] = it[0]
                        map["utm_url"] = it[1].replace("_", " ")
                        map["d_from"] = "apk"
                    }
            }
        }
        // for gp deferred
        if (!wfrom) {
            // A referrer with no "=" is URL-decoded first, and then each value is decoded. For
            // example, utm_action%3Dplay%26utm_url%3Dx becomes utm_action=play and utm_url=x.
            val params = parser?.referrer?.let { v_ ->
                try {
                    val v = if (v_.contains("=")) {
                        v_
                    } else {
                        runCatching { URLDecoder.decode(v_, "UTF-8") }.getOrDefault(v_)
                    }
                    v.runCatching {
                        split("&")
                            .filter { t -> t.contains("=") }
                            .associate { t ->
                                t.split("=").let { l ->
                                    l.first() to runCatching {
                                        URLDecoder.decode(l.last(), "UTF-8")
                                    }.getOrDefault(l.last())
                                }
                            }
                    }.getOrDefault(emptyMap())
                } catch (e: Throwable) {
                    emptyMap()
                }
            } ?: emptyMap()
            // Both keys are written even when absent, leaving null values that the Kochava step
            // treats as empty.
            map["utm_action"] = params["utm_action"]
            map["utm_url"] = params["utm_url"]
            map["d_from"] = "gp"
        }
        // for kochava deferred
        if ((map["utm_action"].isNullOrEmpty()) && parser?.from == "kochava") {
            val parserDfLink = parser?.referrer.let {
                if (it == null) {
                    return@let null
                }
                runCatching {
                    val json = JSONObject(it)
                    val payload = json.optJSONObject("deferred_deeplink")
                    payload?.optString("destination")
                }.getOrNull()
            }
            logDebug(msg = "ko ddl: $parserDfLink", tag = "openSource")
            // A null or unparsable destination ends as a null info, leaving the map unchanged.
            val info = DeepLinkParser.parse(runCatching { Uri.parse(parserDfLink) }.getOrNull())
            if (info != null) {
                map["utm_action"] = info.action
                map["utm_url"] = info.url
                map["d_from"] = "ko"
            }
        }
        return map
    }

    fun reportDeferred(map: LinkedHashMap<String, String?>) {
        // With no callback set, nothing is reported and the handled flag is not set.
        val cb = callback ?: return
        val action = map["utm_action"]
        logDebug(msg = "deferred $action, map:$map", tag = "openSource")
        if (!action.isNullOrEmpty()) {
            val url = map["utm_url"]
            logDebug(msg = "deferred $action - $url", tag = "openSource")
            // The callback fires only when both action and url are present. The analytics event
            // and listener removal happen for any non-empty action.
            if (!url.isNullOrEmpty()) {
                cb.invoke(action, url)
                callback = null
            }
            AnalyticsEvents.logEvent2(
                "deeplink",
                "act" to "receive_ddl",
                "from" to map["d_from"],
                "type" to action
            )
            AppConfig.attrListeners.remove(this)
        }
        SettingsStore.handleGpDeferredLink = true
        AnalyticsEvents.logEvent2(
            "channel_sub",
            "type" to "$action",
            "sub" to "${parser?.subChannel}"
        )
    }
}
