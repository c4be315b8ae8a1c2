/*
 * Holds a fixed table of visual modes keyed by the names used in the remote config and builds the
 * display list from it. The list follows the remote order, or the table's own order when the
 * remote list is empty. Ads are then interleaved every few rows, and the result replaces the
 * contents of the view model's adList on the IO context.
 */
package app.music.ui

import ads2.AdManager
import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import app.compose.withIoContext
import app.config.CoolModeListProvider
import app.ui.widget.SingleChoiceItem

/**
 * 生成炫酷模式列表，按远程配置排序并插入广告后更新到 ViewModel
 */
suspend fun initCoolModeData(viewModel: CoolModeViewModel) {
    val adList = arrayListOf<SingleChoiceItem>()
    // Keys must match the remote entries' names exactly; Pink Bubble is the only entry without
    // needVip = true.
    val localMap = mapOf(
        "Colorful Flows" to SingleChoiceItem(
            key = "colorful_flows",
            name = getLocalizedString(R.string.cool_motion_flow_light),
            needVip = true,
        ),
        "Color Surrounding" to SingleChoiceItem(
            key = "color_surrounding",
            name = getLocalizedString(R.string.cool_color_loop),
            needVip = true,
        ),
        "Line Bubble" to SingleChoiceItem(
            key = "line_bubble",
            name = getLocalizedString(R.string.cool_bubble_float),
            needVip = true,
        ),
        "Colorful Column" to SingleChoiceItem(
            key = "colorful_column",
            name = getLocalizedString(R.string.cool_skeleton_breathe_light),
            needVip = true,
        ),
        "Sea Line" to SingleChoiceItem(
            key = "sea_line",
            name = getLocalizedString(R.string.cool_default_five_line),
            needVip = true,
        ),
        "Green Column" to SingleChoiceItem(
            key = "green_column",
            name = getLocalizedString(R.string.cool_default_full_color),
            needVip = true,
        ),
        "Pink Bubble" to SingleChoiceItem(
            key = "pink_bubble",
            name = getLocalizedString(R.string.rhythm_colorful_bubbles),
        ),
        "Multi Wave" to SingleChoiceItem(
            key = "multi_wave",
            name = getLocalizedString(R.string.cool_light_frequency_one),
            needVip = true,
        ),
        "Wave Shape" to SingleChoiceItem(
            key = "wave_shape",
            name = getLocalizedString(R.string.cool_light_frequency_three),
            needVip = true,
        ),
        "All Round" to SingleChoiceItem(
            key = "all_round",
            name = getLocalizedString(R.string.break_through_your_cage_panoramic_light),
            needVip = true,
        ),
        "Blue Bubble" to SingleChoiceItem(
            key = "blue_bubble",
            name = getLocalizedString(R.string.bubbles_have_led),
            needVip = true,
        ),
        "Fire Wave" to SingleChoiceItem(
            key = "fire_wave",
            name = getLocalizedString(R.string.flame_burning_rhythmic_halo),
            needVip = true,
        ),
        "Wave Line" to SingleChoiceItem(
            key = "wave_line",
            name = getLocalizedString(R.string.cool_light_frequency_two),
            needVip = true,
        ),
        "Lights One" to SingleChoiceItem(
            key = "lights_one",
            name = getLocalizedString(R.string.cool_light_follow_music),
            needVip = true,
        ),
    )
    val remoteList = CoolModeListProvider().getConfigList()
    // The index advances only when an item is actually added, so realIndex stays contiguous from
    // 0.
    var index = 0
    if (remoteList.isNotEmpty()) {
        remoteList.forEach {
            // Remote names missing from the table are skipped without using an index, so remote A,
            // unknown, B gives realIndex 0 and 1. A name repeated remotely adds the same item
            // object twice, and the later pass overwrites its fields.
            localMap[it.name]?.run {
                // The remote entry's VIP flag, amount, label and picture replace the local
                // defaults.
                needVip = it.isVip
                amount = it.amount
                label = it.label
                realIndex = index++
                modelUrl = it.pic
                aspectRatio = 0.56557375f
                adList.add(this)
            }
        }
    } else {
        // The fallback walks the map in insertion order and leaves needVip, amount, label and
        // modelUrl at their local values.
        localMap.values.forEach {
            it.realIndex = index++
            it.aspectRatio = 0.56557375f
            adList.add(it)
        }
    }

    //插入广告
    // Three items a row, so the first ad row counts in rows of three.
    val aim = AdManager.insertAdsWithDefaults(
        "personalise_feed_banner",
        adList,
        3,
    ) { SingleChoiceItem.createAdItem(it) }
    // The list is cleared before the new one is added, so repeated calls replace its contents
    // rather than append to them.
    withIoContext {
        viewModel.adList.run {
            clear()
            addAll(aim)
        }
    }
}
