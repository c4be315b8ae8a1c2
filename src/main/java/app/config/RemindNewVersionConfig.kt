package app.config

import app.config3.BaseError
import com.raldanor.musicplayer.config.RemindNewVersionBean

/** The remote settings of the update prompt (RemindNewVersionDialog): off unless the server turns it on. */
class RemindNewVersionConfig : BaseError("remind_new_version") {

    /** The prompt's settings, each field read under its own key. */
    val remindNewVersionBean: RemindNewVersionBean? by lazy {
        with(getPrefs()) {
            RemindNewVersionBean(
                switch = getBoolean("switch", false),
                cancel = getBoolean("cancel", false),
                banner = getString("banner", ""),
                title = getString("title", ""),
                ver_text = getString("ver_text", ""),
                text = getString("text", ""),
                button = getString("button", ""),
                jump_url = getString("jump_url", ""),
                tag = getString("tag", ""),
                show_max_count = getInt("show_max_count", 0),
                interval_day = getInt("interval_day", 0),
            )
        }
    }
}
