package app.music.ui

import ads2.AdManager
import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import app.compose.withIoContext
import app.config.CoolModeListProvider
import app.config.LockStyleListProvider
import app.config.PlayStyleListProvider
import app.config.SoundEffectsListProvider
import app.config.ThemeListProvider
import app.ui.widget.SingleChoiceItem
import util.lazyValue
import com.raldanor.musicplayer.ui.music.CoolModeSettingViewModel

/**
 * 生成炫酷模式列表，按远程配置排序并插入广告后更新到 ViewModel
 */
suspend fun initCoolModeData(viewModel: CoolModeSettingViewModel) {
    val adList = arrayListOf<SingleChoiceItem>()
    // Keys must match the names in the remote config. Remote entries with no matching key are
    // dropped. mapOf keeps insertion order, so when there is no remote list, items appear in the
    // order written here.
    val localMap = mapOf(
        "Colorful Flows" to SingleChoiceItem(
            name = "colorful_flows",
            title = getLocalizedString(R.string.cool_motion_flow_light),
            showBadge = true,
        ),
        "Color Surrounding" to SingleChoiceItem(
            name = "color_surrounding",
            title = getLocalizedString(R.string.cool_color_loop),
            showBadge = true,
        ),
        "Line Bubble" to SingleChoiceItem(
            name = "line_bubble",
            title = getLocalizedString(R.string.cool_bubble_float),
            showBadge = true,
        ),
        "Colorful Column" to SingleChoiceItem(
            name = "colorful_column",
            title = getLocalizedString(R.string.cool_skeleton_breathe_light),
            showBadge = true,
        ),
        "Sea Line" to SingleChoiceItem(
            name = "sea_line",
            title = getLocalizedString(R.string.cool_default_five_line),
            showBadge = true,
        ),
        "Green Column" to SingleChoiceItem(
            name = "green_column",
            title = getLocalizedString(R.string.cool_default_full_color),
            showBadge = true,
        ),
        "Pink Bubble" to SingleChoiceItem(
            name = "pink_bubble",
            title = getLocalizedString(R.string.rhythm_colorful_bubbles),
        ),
        "Multi Wave" to SingleChoiceItem(
            name = "multi_wave",
            title = getLocalizedString(R.string.cool_light_frequency_one),
            showBadge = true,
        ),
        "Wave Shape" to SingleChoiceItem(
            name = "wave_shape",
            title = getLocalizedString(R.string.cool_light_frequency_three),
            showBadge = true,
        ),
        "All Round" to SingleChoiceItem(
            name = "all_round",
            title = getLocalizedString(R.string.break_through_your_cage_panoramic_light),
            showBadge = true,
        ),
        "Blue Bubble" to SingleChoiceItem(
            name = "blue_bubble",
            title = getLocalizedString(R.string.bubbles_have_led),
            showBadge = true,
        ),
        "Fire Wave" to SingleChoiceItem(
            name = "fire_wave",
            title = getLocalizedString(R.string.flame_burning_rhythmic_halo),
            showBadge = true,
        ),
        "Wave Line" to SingleChoiceItem(
            name = "wave_line",
            title = getLocalizedString(R.string.cool_light_frequency_two),
            showBadge = true,
        ),
        "Lights One" to SingleChoiceItem(
            name = "lights_one",
            title = getLocalizedString(R.string.cool_light_follow_music),
            showBadge = true,
        ),
    )
    val placeName = lazyValue(PlayStyleListProvider)
    var online = lazyValue(CoolModeListProvider)
    val skin = lazyValue(ThemeListProvider)
    val lockStyle = lazyValue(LockStyleListProvider)
    val openNotice = lazyValue(SoundEffectsListProvider)
    val remoteList = online.value.configList
    var index = 0
    // The remote list decides both the order and which items appear. An empty remote list falls
    // back to every local item.
    if (remoteList.isNotEmpty()) {
        remoteList.forEach {
            // An unknown name is skipped without using up an index, so realIndex stays contiguous:
            // for remote [A, X, B] with X unknown, A gets 0 and B gets 1. A repeated name adds the
            // same object twice, and both entries then show the later realIndex.
            localMap[it.name]?.run {
                needVip = it.isVip
                amount = it.amount
                label = it.label
                // Counted before ads are inserted, so realIndex is the position among content
                // items only.
                realIndex = index++
                modelUrl = it.pic
                // Both branches must set the same aspectRatio so that the remote and local lists
                // lay out alike.
                aspectRatio = 0.56557375f
                adList.add(this)
            }
        }
    } else {
        localMap.values.forEach {
            it.realIndex = index++
            it.aspectRatio = 0.56557375f
            adList.add(it)
        }
    }

    //插入广告
    val aim = AdManager.insertAdsWithDefaults(
        placementId = "personalise_feed_banner",
        source = adList,
        sourceOffset = 3,
    ) { SingleChoiceItem.createAdItem(it) }
    // The list is cleared before filling, so calling this again replaces the contents instead of
    // appending to them.
    withIoContext {
        viewModel.adList.run {
            clear()
            addAll(aim)
        }
    }
}
