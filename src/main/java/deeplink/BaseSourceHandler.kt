/*
 * Launch target named by its source type, whose launch returns true without acting and which
 * reports itself disabled.
 */
package deeplink

import android.app.Activity

abstract class BaseSourceHandler(
    val openSourceType: String,
) : LaunchTarget {

    override fun getName(): String = openSourceType

    override fun launch(activity: Activity): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return false
    }

}
