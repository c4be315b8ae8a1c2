/*
 * Lazy flags read from the news_config config, exposed as Lazy objects that callers read through
 * value.
 */
package app.news.config

class NewsConfig : NewsException("news_config") {
    val switchOn = lazy { config.getBoolean("switch", false) }
    val playDetailSwitch = lazy { config.getBoolean("play_detail_switch", true) }
    val pushSwitch = lazy { config.getBoolean("push_switch", true) }
}
