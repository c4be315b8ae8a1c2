/*
 * Exposes the skin_alert remote section as popup settings: a switch, daily and total show limits,
 * a version, texts, colors, a reward flag, a deep link and display conditions. Each property is
 * read once per instance on first access. A missing key yields the default written in its call.
 */
package app.config

import app.remoteconfig.BaseRemoteConfig
import com.google.gson.reflect.TypeToken

class PlayStyleUpdateConfig : BaseRemoteConfig("skin_alert") {

    /**
     * 是否是开启功能的，配置开关
     */
    val enabled: Boolean by lazy { config.getBoolean("switch", false) }


    /**
     * 一天之内最大弹窗弹出的次数
     */
    val dayMax by lazy { config.getInt("day_max", 1) }

    /**
     * 总次数弹窗的次数
     */
    val totalMax by lazy { config.getInt("total_max", 3) }


    /**
     * The JVM getter is renamed so it does not clash with the explicit getVersion() method, the
     * only public way to read this value.
     */
    @get:JvmName("getVersionValue")
    private val version by lazy { config.getInt("version", 0) }

    /**
     * 弹窗的标题
     */
    val title by lazy { config.getString("title", "") }

    /**
     * 资源的地址
     */
    val resourceUrl by lazy { config.getString("resourceUrl", "") }

    /**
     * 弹窗按钮的文案，从远端获取
     */
    val btnText by lazy { config.getString("button_text", "") }




    /**
     * Title colors arrive as a serialized list; a missing key or a failed parse yields an empty
     * list instead of an error.
     */
    val titleColor: List<String> by lazy {
        var list: List<String> = emptyList()
        runCatching {
            config.getValue("titleColor")?.deserialize<List<String>>(object : TypeToken<List<String>>() {}.type)?.let { list = it }
        }
        list
    }

    /**
     * 弹窗按钮的背景色，从远端获取
     */
    val btnColor by lazy { config.getString("btnColor", "") }

    val btnTextColor by lazy { config.getString("btnTextColor", "") }


    /**
     * 是否开启奖励
     */
    val rewardSwitch: Int by lazy { config.getInt("reward_switch", 0) }

    /**
     * deeplink地址
     */
    val deepLink: String by lazy { config.getString("deep_link", "") }

    val showAfterClick: Boolean by lazy { config.getBoolean("show_after_click", false) }

    /**
     * Returned raw, with no conversion or default, so it may be null.
     */
    val adColor by lazy {
        config.getValue("ad_color")
    }

    /**
     * 新用户是否显示
     */
    val showInNewUser: Boolean by lazy { config.getBoolean("show_in_new_user", true) }

    val win: String by lazy { config.getString("win", "") }

    fun getVersion(): Int {
        return version
    }

    override fun toString(): String {
        return "PlayStyleUpdateConfig(switch=$enabled, dayMax=$dayMax, totalMax=$totalMax, version=${getVersion()}, title='$title', btnText='$btnText', btnColor='$btnColor', rewardSwitch=$rewardSwitch, deepLink=$deepLink, showAfterClick=$showAfterClick, showInNewUser=$showInNewUser)"
    }


}
