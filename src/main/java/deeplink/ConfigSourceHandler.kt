/*
 * Wraps a DeepLinkInfo and builds a delegate handler from its fields through
 * DeeplinkRouter.create, passing a null action or url as an empty string. Name and launch go to
 * the delegate when one exists, and otherwise fall back to the source type and true.
 */
package deeplink

import android.app.Activity
import deeplink2.DeepLinkInfo

class ConfigSourceHandler(
    val config: DeepLinkInfo,
) : BaseSourceHandler(
    config.openSourceType
) {

    val delegate: BaseSourceHandler? = DeeplinkRouter.create(
        config.openSourceType,
        config.action ?: "",
        config.url ?: "",
        config.param,
        config.playSongId,
        config.playlistName,
    )

    override fun getName(): String = delegate?.getName() ?: config.openSourceType

    override fun launch(activity: Activity): Boolean {
        return delegate?.launch(activity) ?: true
    }

    override fun isEnabled(): Boolean {
        // The wrapper counts as enabled only when the router built no delegate.
        return delegate == null
    }
}
