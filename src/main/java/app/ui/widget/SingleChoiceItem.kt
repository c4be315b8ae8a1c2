package app.ui.widget

import ads2.AdItem
import androidx.compose.runtime.MutableState
import com.raldanor.musicplayer.config.DynamicStyleRemoteConfig

/**
 * Item model for a single-choice list. The default aspectRatio is float division, 9 / 16f =
 * 0.5625.
 */
data class SingleChoiceItem(
    val key: String,
    var modelUrl: Any? = null,
    var amount: String = "",
    var label: Int = 0,
    var needVip: Boolean = false,
    val showUnCheckIcon: Boolean = false,
    val maskResId: Int = -1,
    val homeLogo: Int = -1,
    var realIndex: Int = -1,
    var progress: MutableState<Float>? = null,
    var needDownload: MutableState<Boolean>? = null,
    var isDownloading: MutableState<Boolean>? = null,
    val name: String = "",
    val remoteData: DynamicStyleRemoteConfig? = null,
    var previewUrl: String? = null,
    var previewDownloaded: MutableState<Boolean>? = null,
    var previewFilePath: String? = null,
    var aspectRatio: Float = 9 / 16f
) : AdItem() {
    /** Positional form of the callers that pass realIndex right before name. */
    constructor(
        key: String, modelUrl: Any?, amount: String, label: Int, needVip: Boolean,
        showUnCheckIcon: Boolean, maskResId: Int, realIndex: Int, name: String,
    ) : this(key, modelUrl, amount, label, needVip, showUnCheckIcon, maskResId, -1, realIndex, name = name)

    /** The form that names the key id and the name title. */
    constructor(id: String, title: String) : this(key = id, name = title)

    /**
     * The form the theme and play-style lists use: its key, its shown name (label), its logo if any,
     * and whether it is for VIP members.
     */
    constructor(key: String, label: String, logoResourceId: Int = -1, isVip: Boolean = false) :
        this(key = key, name = label, homeLogo = logoResourceId, needVip = isVip)

    companion object Factory {
        /** The ad slot at position, as createBanner makes it. */
        fun createAdItem(position: Int): SingleChoiceItem = createBanner(position)

        /**
         * Banner key is the placement plus position, e.g. position 3 gives
         * "personalise_feed_banner3", so each banner slot has its own key.
         */
        fun createBanner(position: Int): SingleChoiceItem {
            return SingleChoiceItem(
                "personalise_feed_banner$position",
                name = ""
            ).apply {
                isAd = true
                placementId = "personalise_feed_banner"
                index = position
            }
        }
    }
}
