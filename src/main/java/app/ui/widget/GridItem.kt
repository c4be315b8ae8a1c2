package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import com.raldanor.musicplayer.config.DynamicStyleRemoteConfig

/**
 * The grid's item is SingleChoiceItem; the grid code reads its fields under these names.
 */
typealias GridItem = SingleChoiceItem

val SingleChoiceItem.id: String get() = key
val SingleChoiceItem.title: String get() = name
val SingleChoiceItem.countText: String get() = amount
val SingleChoiceItem.labelType: Int get() = label
val SingleChoiceItem.ratio: Float get() = aspectRatio
val SingleChoiceItem.badgeRes: Int get() = maskResId
val SingleChoiceItem.dynamicStyle: DynamicStyleRemoteConfig? get() = remoteData
val SingleChoiceItem.coverUrl: Any? get() = modelUrl
val SingleChoiceItem.iconRes: Int get() = homeLogo
val SingleChoiceItem.downloadProgress: MutableState<Float>? get() = progress
val SingleChoiceItem.showCheckBox: Boolean get() = showUnCheckIcon
val SingleChoiceItem.isPremium: Boolean get() = needVip

/** Downloaded is the opposite of needDownload; null while the item has no download state. */
val SingleChoiceItem.isDownloaded: State<Boolean>?
    get() = needDownload?.let { need -> derivedStateOf { !need.value } }

// The names the player-style page reads.
val SingleChoiceItem.needsDownload: MutableState<Boolean>? get() = needDownload
val SingleChoiceItem.videoUrl: String? get() = previewUrl
val SingleChoiceItem.isPreviewDownloaded: MutableState<Boolean>? get() = previewDownloaded
val SingleChoiceItem.needsRewardAd: Boolean get() = needVip
val SingleChoiceItem.metadata: String get() = name

/** The style's name as the analytics events report it. */
fun SingleChoiceItem.styleName(): String = name

// The Java-style accessors some callers use for the ad fields.
fun ads2.AdItem.isAd(): Boolean = isAd
fun ads2.AdItem.setRefreshAd(refresh: Boolean) {
    refreshAd = refresh
}

// The names the lock-screen style page reads.
var SingleChoiceItem.isVip: Boolean
    get() = needVip
    set(value) { needVip = value }

/** The style tile's width-to-height ratio, under the name the theme list sets. */
var SingleChoiceItem.imageAspectRatio: Float
    get() = aspectRatio
    set(value) { aspectRatio = value }
val SingleChoiceItem.isLoading: MutableState<Boolean>? get() = isDownloading
val SingleChoiceItem.remoteConfig: DynamicStyleRemoteConfig? get() = remoteData
