/*
 * Holds the seven music-play home-screen widget styles and the single view model that feeds them.
 * widgetConfigs pairs each widget provider class with its layout, updater and cover style, and
 * with the preview data the picker shows. onWidgetChange sets the matching config's fullSpanState
 * when a widget is enabled or disabled. It then calls updateCoverTypeFlag, which recomputes which
 * cover shapes are in use and has the view model reprocess the current play info.
 * sendActionToAllWidget redraws every enabled widget, but only for the play info the view model
 * currently holds. checkWidgetReward gates widget use on a first-use time, premium status and a
 * configured validity window.
 */
package com.raldanor.musicplayer.appwidget.musicplay.core

import android.os.Bundle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.context.AppContext
import billing.BillingManager
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget1
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget2
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget3
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget4
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget5
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget6
import com.raldanor.musicplayer.appwidget.musicplay.MusicPlayAppWidget7
import app.config.WidgetConfig
import app.compose.logInfoIfEnabled
import app.intent2.MusicPlayPage
import app.dallezo.AppPrefs
import app.util.AnalyticsEvents
import app.widget.musicplay.CoverStyle
import app.widget.musicplay.MusicPlayRemoteViewsRender
import app.widget.musicplay.MusicPlayWidgetInfo
import app.widget.musicplay.MusicPlayWidgetModelStyle
import app.widget.musicplay.MusicPlayWidgetUIStyle
import app.widget.musicplay.MusicPlayWidgetViewModel
import app.widget.musicplay.UpdateWidgetAction

object MusicPlayWidgetManager {
    /**
     * Store owner passed to ViewModelProvider in getViewModel, so the widget view model lives in
     * this holder's store rather than in any activity's.
     */
    var owner = BaseMusicPlayWidgetProvider.ViewModelStoreHolder()

    /**
     * Cached instance, null until getViewModel first runs. The JvmName keeps the property getter
     * from clashing with the getViewModel() function on the JVM.
     */
    @get:JvmName("viewModelOrNull")
    var viewModel: MusicPlayWidgetViewModel? = null

    /**
     * onWidgetChange matches entries by provider class, and each entry's fullSpanState records
     * whether that widget is enabled. updateCoverTypeFlag and sendActionToAllWidget read only
     * entries with that state true.
     */
    val widgetConfigs = listOf(
        MusicPlayWidgetInfo(
            name = "Small basic",
            widgetCls = MusicPlayAppWidget1::class.java,
            uiStyle = MusicPlayWidgetUIStyle(
                R.layout.layout_appwidget_music_play_1,
                MusicPlayAppWidget1.updater,
                CoverStyle.NoCover
            ),
            modelStyle = MusicPlayWidgetModelStyle(
                1,
                R.drawable.icon_widget_style_1,
                "1:1",
                8.dp
            )
        ),
        MusicPlayWidgetInfo(
            name = "CD",
            widgetCls = MusicPlayAppWidget2::class.java,
            uiStyle = MusicPlayWidgetUIStyle(
                R.layout.layout_appwidget_music_play_2,
                MusicPlayAppWidget2.updater,
                MusicPlayAppWidget2.coverStyle
            ),
            modelStyle = MusicPlayWidgetModelStyle(1, R.drawable.icon_widget_style_2, "", 8.dp)
        ),
        MusicPlayWidgetInfo(
            name = "Phonograph",
            widgetCls = MusicPlayAppWidget3::class.java,
            uiStyle = MusicPlayWidgetUIStyle(
                R.layout.layout_appwidget_music_play_3,
                MusicPlayAppWidget3.updater,
                MusicPlayAppWidget3.coverStyle
            ),
            modelStyle = MusicPlayWidgetModelStyle(1, R.drawable.icon_widget_style_3, null, 24.dp)
        ),
        MusicPlayWidgetInfo(
            name = "MP3",
            widgetCls = MusicPlayAppWidget4::class.java,
            uiStyle = MusicPlayWidgetUIStyle(
                R.layout.layout_appwidget_music_play_4,
                MusicPlayAppWidget4.updater,
                MusicPlayAppWidget4.coverStyle
            ),
            modelStyle = MusicPlayWidgetModelStyle(2, R.drawable.icon_widget_style_4, "4:1", 40.dp)
        ),
        MusicPlayWidgetInfo(
            name = "Large basic",
            widgetCls = MusicPlayAppWidget5::class.java,
            uiStyle = MusicPlayWidgetUIStyle(
                R.layout.layout_appwidget_music_play_5,
                MusicPlayAppWidget5.updater,
                MusicPlayAppWidget5.coverStyle
            ),
            modelStyle = MusicPlayWidgetModelStyle(2, R.drawable.icon_widget_style_5, "4:2", 40.dp)
        ),
        MusicPlayWidgetInfo(
            name = "Full cover",
            widgetCls = MusicPlayAppWidget6::class.java,
            uiStyle = MusicPlayWidgetUIStyle(
                R.layout.layout_appwidget_music_play_6,
                MusicPlayAppWidget6.updater,
                MusicPlayAppWidget6.coverStyle
            ),
            modelStyle = MusicPlayWidgetModelStyle(2, R.drawable.icon_widget_style_6, null, 24.dp)
        ),
        MusicPlayWidgetInfo(
            name = "Music boat",
            widgetCls = MusicPlayAppWidget7::class.java,
            uiStyle = MusicPlayWidgetUIStyle(
                R.layout.layout_appwidget_music_play_7,
                MusicPlayAppWidget7.updater,
                MusicPlayAppWidget7.coverStyle
            ),
            modelStyle = MusicPlayWidgetModelStyle(2, R.drawable.icon_widget_style_7, "5:2", 40.dp)
        ),
    )

    /**
     * The widget styles as the personalise Widgets tab lists them.
     */
    val widgetList: List<MusicPlayWidgetInfo>
        get() = widgetConfigs

    /**
     * Lazily creates the view model through NewInstanceFactory. ViewModelProvider returns the
     * instance already held in owner's store for this class, so repeated calls share one instance.
     */
    @JvmStatic
    fun getViewModel(): MusicPlayWidgetViewModel {
        var vm = viewModel
        if (vm == null) {
            vm = ViewModelProvider(
                owner,
                ViewModelProvider.NewInstanceFactory()
            )[MusicPlayWidgetViewModel::class.java]
        }
        viewModel = vm
        return vm
    }

    /** The widget's favourite toggle runs only while the widgets may be used (see checkWidgetReward). */
    @JvmStatic
    fun canToggleCollect(): Boolean = checkWidgetReward()

    /**
     * Returns true when the start time is unrecorded (-1), recording it now, and also for premium
     * users or when the config is disabled. Otherwise elapsed time is checked against the window,
     * e.g. useValidityDay = 3 gives 259,200,000 ms, and 260,000,000 ms since start returns false.
     */
    fun checkWidgetReward(): Boolean {
        if (AppPrefs.startUseWidgetTime == -1L) {
            AppPrefs.startUseWidgetTime = System.currentTimeMillis()
            return true
        }
        if (BillingManager.isPremium()) return true
        return WidgetConfig().run {
            if (enabled) {
                // validity is given in days, compared in milliseconds
                if (System.currentTimeMillis() - AppPrefs.startUseWidgetTime > useValidityDay * 86400000L) {
                    // A failure to open the page is swallowed, so the method still returns false
                    // instead of throwing.
                    runCatching {
                        val bundle = Bundle()
                        bundle.putBoolean("params_widget_reward_flag", true)
                        AppContext.appContext.startActivity(
                            MainActivity.PageIntentFactory.createIntent(
                                AppContext.appContext, MusicPlayPage.route,
                                bundle
                            )
                        )
                    }
                    false
                } else {
                    true
                }
            } else {
                true
            }
        }
    }

    /**
     * Called with a provider class when one of its widgets is enabled or disabled. If no config
     * matches, no state changes and name stays empty in the analytics event.
     */
    @JvmStatic
    fun onWidgetChange(widgetCls: Class<*>, enable: Boolean) {
        logInfoIfEnabled("onMusicWidgetChange-> " + widgetCls.name + " enable " + enable, "MusicPlayWidgetManager")

        var name = ""
        widgetConfigs.forEach {
            if (it.widgetCls == widgetCls) {
                it.fullSpanState.value = enable
                name = it.name
            }
        }
        // Runs on both enable and disable, so a removed widget's cover shape stops counting.
        updateCoverTypeFlag()

        if (enable) {
            // addWidgetFlag is cleared right after use, so only the first add after it was set
            // reports from=1.
            val param = if (addWidgetFlag) "1" else "0"
            AnalyticsEvents.logEvent("widget_action", Pair("act", "add_widget"), Pair("from", param))
            addWidgetFlag = false

            AnalyticsEvents.logEvent("personalization", Pair("act", "apply_succ"), Pair("from", "widget"), Pair("is", name))
        }
    }

    /**
     * Each cover flag is true when at least one enabled widget uses that cover style;
     * updateCoverTypeFlag rewrites all three.
     */
    var hasCircleCover = false
    var hasRoundCover1 = false
    var hasRoundCover2 = false
    fun updateCoverTypeFlag() {
        // Flags are reset first so a style whose widgets were all disabled ends up false.
        hasCircleCover = false
        hasRoundCover1 = false
        hasRoundCover2 = false
        widgetConfigs.forEach { config ->
            config.uiStyle?.also { ui ->
                if (config.fullSpanState.value) {
                    if (ui.styleType == CoverStyle.CircleCover) {
                        hasCircleCover = true
                    } else if (ui.styleType == CoverStyle.RoundCover1) {
                        hasRoundCover1 = true
                    } else if (ui.styleType == CoverStyle.RoundCover2) {
                        hasRoundCover2 = true
                    }
                }
            }
        }
        logInfoIfEnabled("updateCoverTypeFlag-> hasCircleCoverType:${hasCircleCover}, hasRoundCoverType1:${hasRoundCover1}, hasRoundCoverType2:${hasRoundCover2}, ", "MusicPlayWidgetManager")

        // After the flags change, the current play info is passed through obtainBitmapAndColor
        // again.
        val vm = getViewModel()
        vm.obtainBitmapAndColor(vm.playInfo)
    }

    /**
     * Redraws only when fromPlayInfoId matches the view model's current play info. Any exception
     * is logged instead of thrown.
     */
    @JvmStatic
    fun sendActionToAllWidget(fromPlayInfoId: String) {
        runCatching {
            val playInfo = getViewModel().playInfo
            // A null playInfo yields a null id, which never equals the String argument, so nothing
            // is drawn.
            if (playInfo?.id == fromPlayInfoId) {
                widgetConfigs.forEach { config ->
                    val widgetCls = config.widgetCls ?: return@forEach
                    val uiStyle = config.uiStyle ?: return@forEach
                    val fullSpanState = config.fullSpanState.value

                    if (fullSpanState) {
                        // A fresh render per enabled config uses that config's layout for its
                        // provider class.
                        val render = MusicPlayRemoteViewsRender(
                            widgetCls = widgetCls,
                            layoutId = uiStyle.layoutId
                        )
                        render.performUpdate(UpdateWidgetAction(config, render))
                    }
                }
            }
        }.onFailure {
            logInfoIfEnabled(
                obj = "sendActionToAllWidget-> exp:$it",
                tag = "performUpdateAllWidget"
            )
        }
    }

    /**
     * Read and cleared by onWidgetChange on the next enable, where it sets the add event's "from"
     * value.
     */
    var addWidgetFlag = false
}
