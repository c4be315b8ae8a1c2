/*
 * Builds the list of play style choices and publishes it into the view model's styleItems. It
 * starts from built-in items keyed by display name, with more added when the dynamic style flag is
 * on. It then walks the remote play style config: entries matching a built-in name update that
 * item, and other entries are filtered by key range or theme type, then converted or taken from a
 * cache. An empty config falls back to the built-in items. The result is pruned by SDK level and
 * channel before styleItems is cleared and refilled.
 */
package personalise

import android.os.Build
import androidx.compose.runtime.mutableStateMapOf
import app.compose.getLocalizedString
import app.compose.toIntOrDefault
import app.compose.withIoContext
import app.config.CoolModeListProvider
import app.config.LockStyleListProvider
import app.config.PlayStyleListProvider
import app.config.SoundEffectsListProvider
import app.config.ThemeListProvider
import app.ui.widget.isVip
import app.config5.AppInfo
import app.dallezo.PlayerThemes
import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.R
import playstyle.PlayStyleIds

/**
 * 初始化播放样式设置数据
 */
class InitPlayStyleDataCoroutine(
    private val viewModel: PersonaliseSettingViewModel
) {

    suspend fun run() {
        // Map keys are the display names matched against config entry names; each item's key is
        // the style id that the SDK filter and the channel filter check later.
        val defaultStyleItems = mutableStateMapOf(
            "Retro Sentiment" to SingleChoiceItem(
                key = "25",
                label = "Retro Sentiment"
            ),
            "Cool Switch" to SingleChoiceItem(
                key = "8",
                label = getLocalizedString(R.string.cool_switch_2),
                isVip = true,
            ),
            "Full-screen Cover" to SingleChoiceItem(
                key = "0",
                label = getLocalizedString(R.string.play_style_traditional)
            ),
            "Spectrum Animation" to SingleChoiceItem(
                key = "1",
                label = getLocalizedString(R.string.spectrum_animation),
            ),
        )
        // These extra built-in items exist only with the dynamic style flag on, so a config entry
        // named "Shader Art" matches a built-in item only then; otherwise it takes the generic
        // path below.
        if (PersonaliseSettingViewModel.FeatureFlags.isDynamicStyleEnabled()) {
            defaultStyleItems["Rhythmic Lines"] = SingleChoiceItem(
                key = "6",
                label = getLocalizedString(R.string.play_style_particle)
            )
            defaultStyleItems["Dynamic Cover"] = SingleChoiceItem(
                key = "2",
                label = getLocalizedString(R.string.disk_player),
                isVip = true,
            )
            defaultStyleItems["Shader Art"] = SingleChoiceItem(
                key = "5",
                label = getLocalizedString(R.string.heat_muse),
            )
            defaultStyleItems["Colorful Silk"] = SingleChoiceItem(
                key = "7",
                label = getLocalizedString(R.string.digital_haze)
            )
            defaultStyleItems["Star Orbit"] = SingleChoiceItem(
                key = "11",
                label = getLocalizedString(R.string.galaxy_new)
            )
            defaultStyleItems["Star Cluster"] = SingleChoiceItem(
                key = "12",
                label = getLocalizedString(R.string.galaxy)
            )
            defaultStyleItems["Ripple Pattern"] = SingleChoiceItem(
                key = "13",
                label = getLocalizedString(R.string.ripple_rhythm)
            )
            defaultStyleItems["Diamond Sparkles"] = SingleChoiceItem(
                key = "14",
                label = getLocalizedString(R.string.cluster_flash)
            )
            defaultStyleItems["Neon Colour"] = SingleChoiceItem(
                key = "15",
                label = getLocalizedString(R.string.neon_throb),
            )
        }
        val tempActivityList = ArrayList<SingleChoiceItem>().apply {
            // Only the play style state feeds this method; the results of the other four stateBy
            // calls are discarded.
            val playStyleState = PlayStyleListProvider.stateBy()
            CoolModeListProvider.stateBy()
            ThemeListProvider.stateBy()
            LockStyleListProvider.stateBy()
            SoundEffectsListProvider.stateBy()
            val styleConfig = playStyleState.value.configList
            if (styleConfig.isNotEmpty()) {
                styleConfig.forEach {
                    // Config entries are matched to built-in items by display name, and a match
                    // takes its VIP flag, label, amount, preview and model URLs from the config,
                    // then skips the generic path.
                    val item = defaultStyleItems[it.name]
                    if (item != null) {
                        item.isVip = it.isVip
                        item.label = it.label
                        item.amount = it.amount
                        // The video URL becomes the preview only with the dynamic style flag on;
                        // otherwise previewUrl is set to null.
                        item.previewUrl =
                            if (PersonaliseSettingViewModel.FeatureFlags.isDynamicStyleEnabled()) it.video else null
                        item.modelUrl = it.pic
                        viewModel.updateItemState(item)
                        viewModel.checkPreviewState(item)
                        add(item)
                        return@forEach
                    }

                    // A remote part takes precedence over a single one; an entry with neither, or
                    // whose chosen part has show == -1, is dropped.
                    val single = it.remote ?: it.single
                    if (single == null || single.show == -1) {
                        return@forEach
                    }
                    // Entries without a remote part are validated as play style ids, and remote
                    // ones as player themes.
                    val isSingleStyle = it.remote == null
                    if (isSingleStyle) {
                        // A non-numeric key becomes -1 and fails the 0..25 check, e.g. key "abc"
                        // gives -1 and is skipped; key "24" also needs the dynamic style flag.
                        val styleId = toIntOrDefault(-1, single.key)
                        if (styleId !in 0..25) {
                            return@forEach
                        }
                        if (!PersonaliseSettingViewModel.FeatureFlags.isDynamicStyleEnabled() && styleId == 24) {
                            return@forEach
                        }
                    } else {
                        // Remote entries are kept only when PlayerThemes yields a non-empty theme
                        // type, and "video" themes also need the dynamic style flag.
                        val themeType = PlayerThemes.getThemeType(toIntOrDefault(-1, single.key))
                        if (themeType.isEmpty()) {
                            return@forEach
                        }
                        if (themeType == "video" && !PersonaliseSettingViewModel.FeatureFlags.isDynamicStyleEnabled()) {
                            return@forEach
                        }
                    }
                    // 缓存项的 key 一致时直接复用
                    val cachedItem = FloatArrays.cachedItem
                    // A freshly built item gets updateItemState before use, while the cached item
                    // is reused as it stands; both then go through checkPreviewState.
                    val styleItem = if (cachedItem != null && cachedItem.key == single.key) {
                        cachedItem
                    } else {
                        it.toItem().also { newItem ->
                            viewModel.updateItemState(newItem)
                        }
                    }
                    viewModel.checkPreviewState(styleItem)
                    add(styleItem)
                }
            } else {
                // With an empty config every built-in item is added without updateItemState or
                // checkPreviewState being called on it.
                addAll(defaultStyleItems.values)
            }
        }
        // Below Android P (API 28), every item whose key equals an id in
        // PlayStyleIds.IdLists.singleId is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            for (id in PlayStyleIds.IdLists.singleId) {
                tempActivityList.removeAll { it.key == id.toString() }
            }
        }

        if (AppInfo.channel != "MX") {
            // 非指定渠道移除样式 3
            tempActivityList.removeAll { it.key == "3" }
        }

        // The list is fully assembled first, and styleItems is replaced only here, clear then
        // addAll, so it keeps its old contents until this block runs.
        withIoContext {
            viewModel.styleItems.clear()
            viewModel.styleItems.addAll(tempActivityList)
        }
    }
}
