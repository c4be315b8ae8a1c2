/*
 * Builds the theme choices for the personalise page and publishes them into the view model's
 * widgetItems. Built-in items keyed by display name are matched against the remote theme config,
 * updated from it and numbered. AdManager then inserts banner items into the list, which replaces
 * the contents of widgetItems. With an empty config every built-in item is used.
 */
package personalise

import ads2.AdManager
import app.compose.getLocalizedString
import app.compose.withIoContext
import app.config.CoolModeListProvider
import app.config.LockStyleListProvider
import app.config.PlayStyleListProvider
import app.config.SoundEffectsListProvider
import app.config.ThemeListProvider
import app.ui.widget.isVip
import app.ui.widget.imageAspectRatio
import app.theme.ThemeMode
import app.theme.getVariantName
import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.R

/**
 * 初始化主题模式数据
 */
class InitThemeDataCoroutine(
    private val viewModel: PersonaliseSettingViewModel
) {
    suspend fun run() {
        // Map keys are the config names used for matching, and each item's key comes from
        // getVariantName for its ThemeMode.
        val labelList = mapOf(
            "Muso Style" to SingleChoiceItem(
                key = getVariantName(ThemeMode.Default),
                label = getLocalizedString(R.string.white_theme),
                logoResourceId = R.drawable.icon_home_logo
            ),
            "Radiant Nights" to SingleChoiceItem(
                key = getVariantName(ThemeMode.Second),
                label = getLocalizedString(R.string.francis_theme),
                logoResourceId = R.drawable.icon_home_logo_second
            ),
            "Blue Ocean" to SingleChoiceItem(
                key = getVariantName(ThemeMode.Third),
                label = getLocalizedString(R.string.ocean_blue),
                logoResourceId = R.drawable.icon_home_logo_third
            ),
            "Fiery Rhythms" to SingleChoiceItem(
                key = getVariantName(ThemeMode.Fourth),
                label = getLocalizedString(R.string.refreshing_orange),
                logoResourceId = R.drawable.icon_home_logo_fourth
            ),
            "Rainforest" to SingleChoiceItem(
                key = getVariantName(ThemeMode.Five),
                label = getLocalizedString(R.string.boston_resort),
                logoResourceId = R.drawable.icon_home_logo_5
            ),
            "Green Vibe" to SingleChoiceItem(
                key = getVariantName(ThemeMode.Six),
                label = getLocalizedString(R.string.colorful_funny),
                logoResourceId = R.drawable.icon_home_logo_6
            ),
            "Record Revival" to SingleChoiceItem(
                key = getVariantName(ThemeMode.Seven),
                label = getLocalizedString(R.string.creative_retro),
                logoResourceId = R.drawable.icon_home_logo_7
            ),
            "Customize" to SingleChoiceItem(
                key = getVariantName(ThemeMode.Custom),
                label = getLocalizedString(R.string.custom_theme)
            ),
        )
        // Only the theme state is read; the results of the other four stateBy calls are discarded.
        PlayStyleListProvider.stateBy()
        CoolModeListProvider.stateBy()
        val themeState = ThemeListProvider.stateBy()
        LockStyleListProvider.stateBy()
        SoundEffectsListProvider.stateBy()
        val themeConfig = themeState.value
        var index = 0
        // Config entries without a built-in item of the same name are dropped by mapNotNull, so
        // the config decides both which themes appear and in what order.
        var realConfig = if (themeConfig.configList.isEmpty()) {
            labelList.values.toList()
        } else {
            themeConfig.configList.mapNotNull { config ->
                labelList[config.name]?.also { it ->
                    if (config.name == "Customize") {
                        // The custom theme always gets an empty amount, whatever the config holds,
                        // while every other theme takes its amount from the config.
                        it.isVip = config.isVip
                        it.label = config.label
                        it.amount = ""
                    } else {
                        it.isVip = config.isVip
                        it.label = config.label
                        it.amount = config.amount
                    }
                    // modelUrl comes from the config pic for every matched entry, the custom theme
                    // included.
                    it.modelUrl = config.pic
                }
            }
        }
        // realIndex is assigned before ads are inserted, so it counts theme items only, e.g. three
        // themes get 0, 1 and 2.
        realConfig.forEach {
            it.realIndex = index++
            it.imageAspectRatio = 0.5131579f
        }

        // Insert ad items into the theme list
        realConfig = AdManager.insertAdsWithDefaults(
            placementId = "personalise_feed_banner",
            list = realConfig,
            pageGridSize = 3,
            createAdItem = { SingleChoiceItem.Factory.createBanner(it) }
        )

        // widgetItems is cleared and refilled in one block once the full list, ads included, is
        // ready.
        withIoContext {
            viewModel.widgetItems.clear()
            viewModel.widgetItems.addAll(realConfig)
        }
    }
}
