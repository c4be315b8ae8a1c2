/*
 * Supplies the join_group url, falling back to a built-in invite link.
 */
package app.config

import app.config3.BaseConfig

class JoinGroupConfig : BaseConfig("join_group") {
    val groupUrl by lazy { getPrefs().getString("group_url", "https://t.me/+exampleGroupLink") }
}
