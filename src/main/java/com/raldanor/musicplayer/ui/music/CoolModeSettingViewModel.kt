/*
 * Backs the cool-mode visualizer settings screen. It builds the list of selectable modes, tracks
 * which one is chosen, runs a preview in a floating window, and pushes choices into
 * CoolModeSettings and AppSettings. initCoolModeData fills data in the background.
 * onItemSuccessClick either stops at a reward dialog for gated items or saves and applies the
 * tapped mode. checkWhichToDisplay starts or stops the preview. The shared initState flag sets the
 * call order: hideCoolModeView ends a session and makes checkWhichToDisplay and itself do nothing,
 * and only reInit starts a new session with a fresh preview view.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.config.AdvancedFunctionListConfig
import com.raldanor.musicplayer.ui.personalise.PersonaliseTab
import com.raldanor.musicplayer.ui.visualizer.dravovo.view.DravoVoViewWrap
import app.util.AnalyticsEvents as Analytics
import common.LyricsSettings
import floatwindow.FloatWindowController
import iteminfo.CoolModeItemInfo
import navigation.NavConfig
import app.music.MusicController as PlaybackRepository
import playstate.isPlayingState
import remoteconfig.advancedFunctionListConfig
import renderproperty.CoolModePropertyData
import app.util.SettingsStore as AppSettings
import app.analytics.AnalyticsManager
import visualizer.CoolModeName
import visualizer.CoolModeSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoolModeSettingViewModel : ViewModel() {

    /**
     * hideCoolModeView destroys this view, so reInit replaces both it and the float window
     * controller that wraps it; the two must always be swapped together.
     */
    var viewWrap = DravoVoViewWrap(true)
    var floatWindow = FloatWindowController(viewWrap)

    var openBottomSheetState by mutableStateOf(false)

    var showRewardAdDialogState by mutableStateOf(false)

    /**
     * A snapshot taken at construction and refreshed only by reInit. A null value counts as
     * closed, because only an exact true passes the comparison.
     */
    var visualizerOpenState by mutableStateOf(
        CoolModeSettings.visualizerEnabledState.value == true
    )

    var isMusicPlaying by mutableStateOf(
        isPlayingState(PlaybackRepository.getPlayState().value)
    )

    /**
     * The mode that was saved when the screen opened. onItemSuccessClick never shows the reward
     * dialog for this mode, even if it is a VIP item.
     */
    var initialSelectedMode = AppSettings.savedCoolMode()

    /**
     * Render names listed here skip the reward dialog in onItemSuccessClick.
     */
    val haveWatchedRewardAdList = mutableListOf<String>()

    /**
     * This value is fixed once at construction. hideCoolModeView compares it with selectedMode to
     * decide which analytics event to send. "not_selected" is the marker for no mode, both here
     * and in selectedMode.
     */
    private val recordSelectedMode =
        if (visualizerOpenState)
            AppSettings.savedCoolMode()
        else
            "not_selected"
    var selectedMode by mutableStateOf(recordSelectedMode)
    /**
     * This is set while a gated VIP item waits behind the reward dialog. While it is set, the
     * preview shows this item instead of selectedMode.
     */
    var clickNeedVipItemInfo by mutableStateOf<CoolModeItemInfo?>(null)

    val data = mutableStateListOf<CoolModeItemInfo>()

    /**
     * True while a preview session is active. hideCoolModeView clears it and reInit sets it again.
     */
    var initState by mutableStateOf(true)

    fun checkWhichToDisplay(tabType: PersonaliseTab) {
        if (initState) {
            if (tabType == PersonaliseTab.TabCoolMode) {
                // Because && binds tighter than ||, the preview runs when lyrics are enabled and
                // either a VIP item is pending or the visualizer is open, a mode is selected and
                // the user is not premium. Example: a premium user with "sea_line" open and
                // nothing pending gets the stop branch.
                if (((visualizerOpenState && selectedMode != "not_selected") && !PlaybackRepository.isPremium()
                            || clickNeedVipItemInfo != null) && LyricsSettings.isEnabled()
                ) {
                    // A pending VIP item takes precedence over the saved selection.
                    viewWrap.showMode(clickNeedVipItemInfo?.renderName ?: selectedMode)
                    floatWindow.show()
                    floatWindow.controller.start()
                } else {
                    floatWindow.controller.stop()
                }

                CoolModeSettings.vipItemSelected = clickNeedVipItemInfo != null

                // The flag passed here is true for any non-premium user, for any pending VIP item,
                // or when nothing is selected. So a premium user with "pink_bubble" selected and
                // nothing pending passes false.
                CoolModeSettings.updateVipState(
                    (!PlaybackRepository.isPremium()
                            || clickNeedVipItemInfo != null
                            || selectedMode == "not_selected")
                )
            }
        }
    }

    /**
     * Does a linear scan and returns the first match. It returns null if no item matches or if
     * data has not been loaded yet.
     */
    fun findDravoVoItemInfo(@CoolModeName renderName: String): CoolModeItemInfo? {
        data.forEach {
            if (it.renderName == renderName) {
                return it
            }
        }
        return null
    }

    fun hideCoolModeView() {
        // This guard makes repeated calls harmless, for example onCleared running after the screen
        // was already hidden.
        if (!initState) return
        // An event is logged only if the selection changed during the session. A cancel event
        // reports the old mode; a select event reports the new one.
        if (recordSelectedMode != selectedMode) {
            if (selectedMode == "not_selected") {
                Analytics.logEvent(
                    "cool_mode",
                    "act" to "cancel",
                    "is" to recordSelectedMode
                )
            } else {
                Analytics.logEvent(
                    "cool_mode",
                    "act" to "select",
                    "is" to selectedMode
                )
            }
        }
        // The window is hidden before the view it shows is destroyed. After that, initState blocks
        // further calls until reInit runs.
        floatWindow.hide()
        viewWrap.destroy()
        initState = false
    }

    fun initCoolModeData() {
        // The list is built once; later calls return while data is non-empty.
        if (data.isNotEmpty()) return
        // The list is assembled off the main thread, and only the finished list is handed to the
        // main thread.
        viewModelScope.launch(Dispatchers.Default) {
            // The keys are the names that remote config entries are matched against. mapOf keeps
            // insertion order, so this listing is the default order.
            val allCoolModeItemInfo = mapOf(
                "Colorful Flows" to
                        CoolModeItemInfo(
                            "colorful_flows",
                            icon = R.drawable.icon_coolmode_colorful_flows,
                            name = AppUtils.getString(R.string.colorful_flows),
                            isVip = true
                        ),
                "Color Surrounding"
                        to CoolModeItemInfo(
                    "color_surrounding",
                    icon = R.drawable.icon_coolmode_color_surrounding,
                    name = AppUtils.getString(R.string.color_surrounding),
                    isVip = true
                ),
                "Line Bubble"
                        to CoolModeItemInfo(
                    "line_bubble",
                    icon = R.drawable.icon_coolmode_line_bubble,
                    name = AppUtils.getString(R.string.line_bubble),
                    isVip = true
                ),
                "Colorful Column"
                        to CoolModeItemInfo(
                    "colorful_column",
                    icon = R.drawable.icon_coolmode_colorful_column,
                    name = AppUtils.getString(R.string.colorful_column),
                    isVip = true
                ),
                "Sea Line"
                        to CoolModeItemInfo(
                    "sea_line",
                    icon = R.drawable.icon_coolmode_sea_line,
                    name = AppUtils.getString(R.string.sea_line),
                    isVip = true
                ),
                "Green Column"
                        to CoolModeItemInfo(
                    "green_column",
                    icon = R.drawable.icon_coolmode_green_column,
                    name = AppUtils.getString(R.string.green_column),
                    isVip = true
                ),
                "Pink Bubble"
                        to CoolModeItemInfo(
                    "pink_bubble",
                    icon = R.drawable.icon_coolmode_pink_bubble,
                    name = AppUtils.getString(R.string.pink_bubble),
                    isVip = false
                ),
                "Multi Wave"
                        to CoolModeItemInfo(
                    "multi_wave",
                    icon = R.drawable.icon_coolmode_multi_wave,
                    name = AppUtils.getString(R.string.multi_wave),
                    isVip = true
                ),
                "Wave Shape" to
                        CoolModeItemInfo(
                            "wave_shape",
                            icon = R.drawable.icon_coolmode_wave_shape,
                            name = AppUtils.getString(R.string.wave_shape),
                            isVip = true
                        ),
                "All Round" to
                        CoolModeItemInfo(
                            "all_round",
                            icon = R.drawable.icon_coolmode_all_round,
                            name = AppUtils.getString(R.string.all_round),
                            isVip = true
                        ),
                "Blue Bubble" to
                        CoolModeItemInfo(
                            "blue_bubble",
                            icon = R.drawable.icon_coolmode_blue_bubble,
                            name = AppUtils.getString(R.string.blue_bubble),
                            isVip = true
                        ),
                "Fire Wave" to
                        CoolModeItemInfo(
                            "fire_wave",
                            icon = R.drawable.icon_coolmode_fire_wave,
                            name = AppUtils.getString(R.string.fire_wave),
                            isVip = true
                        ),
                "Wave Line" to
                        CoolModeItemInfo(
                            "wave_line",
                            icon = R.drawable.icon_coolmode_wave_line,
                            name = AppUtils.getString(R.string.wave_line),
                            isVip = true
                        ),
                "Lights One" to
                        CoolModeItemInfo(
                            "lights_one",
                            icon = R.drawable.icon_coolmode_lights_one,
                            name = AppUtils.getString(R.string.lights_one),
                            isVip = true
                        ),
            )

            val advConfig: AdvancedFunctionListConfig = advancedFunctionListConfig()
            val advFunConfigList = advConfig.advancedFunctions()

            // Remote config decides order and VIP state; without it every item is shown in default order
            val tempDataList = mutableListOf<CoolModeItemInfo>()
            // With config present, the order follows the config. Config names missing from the map
            // are skipped, and map items not named in the config are left out. index counts
            // matched items only. Example: config [Sea Line, Unknown, Pink Bubble] gives sea_line
            // index 0 and pink_bubble index 1.
            if (advFunConfigList.isNotEmpty()) {
                var index = 0
                advFunConfigList.forEach { advBean ->
                    allCoolModeItemInfo[advBean.name]?.run {
                        this.isVip = advBean.isVip
                        this.amount = advBean.amount
                        this.label = advBean.label
                        this.index = index++
                        tempDataList.add(this)
                    }
                }
            } else {
                var index = 0
                allCoolModeItemInfo.forEach {
                    it.value.index = index++
                    tempDataList.add(it.value)
                }
            }
            // The "draw_over" entry goes in at position 0 after the indices are assigned. It gets
            // no index here, so every other item sits one slot later in the list than its index
            // says.
            tempDataList.add(
                0, CoolModeItemInfo(
                    "draw_over",
                    icon = -1,
                    name = "",
                    isIpad = true
                )
            )
            // Clearing and refilling on the main thread means the observed list changes only
            // there, in one pass.
            AppUtils.withMain {
                data.clear()
                data.addAll(tempDataList)
            }
        }
    }

    /**
     * The initial value is read from the stored "cool_mode_pick" boolean.
     */
    val showVipIcon: MutableState<Boolean> =
        mutableStateOf(AppSettings.getBooleanValue("cool_mode_pick"))

    fun onItemSuccessClick(info: CoolModeItemInfo, select: Boolean, isUser: Boolean = true) {
        // The dialog is shown only if all four checks hold: the item is VIP, the VIP guide check
        // fails, no reward was recorded for the item, and it is not the mode the screen opened
        // with. In that case the item is previewed but nothing is saved or applied.
        if (info.isVip && !NavConfig.vipGuideShow() && !haveWatchedRewardAdList.contains(info.renderName) && initialSelectedMode != info.renderName) {
            showRewardAdDialogState = true
            clickNeedVipItemInfo = info
            viewWrap.showMode(info.renderName)
            return
        }
        if (select) {
            AppSettings.saveCoolMode(info.renderName)
            viewWrap.showMode(info.renderName)
            selectedMode = info.renderName
            // Analytics are sent only for taps by the user; a call with isUser false selects
            // silently.
            if (isUser)
                Analytics.logEvent(
                    "personalization",
                    "act" to "apply_succ",
                    "from" to "cool",
                    "is" to CoolModeName.toEventName(info.renderName)
                )
        } else {
            selectedMode = "not_selected"
            AppSettings.saveCoolMode("not_selected")
        }
        // If the visualizer was closed, applyMode turns it on with the chosen mode. If it was
        // already open, only the mode and VIP state are refreshed. In both cases non-premium users
        // get the VIP flag.
        if (select) {
            if (!visualizerOpenState) {
                //如果管开  则主动打开
                CoolModeSettings.applyMode(
                    info.renderName,
                    !PlaybackRepository.isPremium()
                )
            } else {
                CoolModeSettings.showMode(info.renderName)
                CoolModeSettings.updateVipState(
                    !PlaybackRepository.isPremium()
                )
            }
        } else {
            // Deselecting stops the visualizer only if it was open according to the snapshot.
            if (visualizerOpenState) {
                CoolModeSettings.stop()
            }
        }
    }

    fun reInit() {
        // This runs only after hideCoolModeView has ended the session. It re-reads every snapshot
        // the constructor took, except recordSelectedMode. It also builds a new view and
        // controller, because the old view was destroyed.
        if (!initState) {
            openBottomSheetState = false
            showRewardAdDialogState = false
            visualizerOpenState =
                CoolModeSettings.visualizerEnabledState.value == true
            isMusicPlaying = isPlayingState(PlaybackRepository.getPlayState().value)
            initialSelectedMode = AppSettings.savedCoolMode()
            selectedMode =
                if (visualizerOpenState)
                    AppSettings.savedCoolMode()
                else
                    "not_selected"
            clickNeedVipItemInfo = null
            viewWrap = DravoVoViewWrap(true)
            floatWindow = FloatWindowController(viewWrap)
            AnalyticsManager.preload("player_style_reward")
            initState = true
        }
    }

    fun renderPropertyData(propertyData: CoolModePropertyData) {
        // The same four values go to both the global settings and the preview view, so the preview
        // matches what the visualizer will draw.
        CoolModeSettings.setFirst(propertyData.first)
        CoolModeSettings.setSecond(propertyData.second)
        CoolModeSettings.setThird(propertyData.third)
        CoolModeSettings.setFourth(propertyData.fourth)
        viewWrap.setFirst(propertyData.first)
        viewWrap.setSecond(propertyData.second)
        viewWrap.setThird(propertyData.third)
        viewWrap.setFourth(propertyData.fourth)
    }

    override fun onCleared() {
        // Tears down the preview if a session is still active; if it was already hidden, nothing
        // happens.
        hideCoolModeView()
        super.onCleared()
    }
}
