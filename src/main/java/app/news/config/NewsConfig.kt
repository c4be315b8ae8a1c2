package app.news.config

class NewsConfig : NewsException("news_config") {
    /**
     * Each flag is read once on first access, then cached.
     */
    val switchOn: Boolean by lazy { getConfig().getBoolean("switch", false) }
    val playDetailSwitch: Boolean by lazy { getConfig().getBoolean("play_detail_switch", true) }
    val pushSwitch: Boolean by lazy { getConfig().getBoolean("push_switch", true) }
}
