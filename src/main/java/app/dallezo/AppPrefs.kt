/*
 * Keeps the app's persisted settings and one-time UI flags in the MMKV store with ID "app_pref",
 * each exposed as a Kotlin property delegated to a pref object built from this store, a key and a
 * default. The factory methods near the end build the Int, Long, String and Boolean delegates the
 * declarations use, and the pageStyleType delegate is given a callback that writes
 * pageStyleTypeName. Property initializers run once, in declaration order, when the object is
 * first touched, so defaults computed from other settings or from the screen height are fixed at
 * that moment. The tail of the object adds getters, setters and properties that read or write the
 * same delegates under other names, several of them renamed on the JVM with JvmName.
 */
package app.dallezo

import app.ext.toPageStyleTypeName
import app.util.BooleanPref
import app.util.FloatPref
import app.util.PrefStore
import app.util.PrefIntProperty
import app.util.PrefLongProperty
import app.util.PrefStringProperty
import com.raldanor.base.utils.ScreenUtils
import com.tencent.mmkv.MMKV

/**
 * Singleton store; the key strings are what identify stored values, so renaming a property is
 * harmless but changing a key string makes earlier saved values unreadable and the default
 * returns.
 */
object AppPrefs : PrefStore {
    /**
     * Custom getter with no backing field, so every access to prefs calls
     * MMKV.mmkvWithID("app_pref") again instead of holding one instance in this object.
     */
    override val prefs: MMKV
        get() = MMKV.mmkvWithID("app_pref")

    var showStoragePermissionDialog: Boolean by BooleanPref(
        this,
        "show_storage_permission_dialog",
        true
    )

    var showAskAboutPermissionDialog: Boolean by BooleanPref(
        this,
        "show_ask_about_permission_dialog",
        true
    )

    /**
     * Built with intPrefWithSetter so the delegate carries a callback that converts the new int
     * with toPageStyleTypeName("") and stores the result in pageStyleTypeName, keeping the two
     * keys paired.
     */
    var pageStyleType: Int by intPrefWithSetter(
        key = "page_style_type",
        defaultValue = 0,
        callback = { value ->
            pageStyleTypeName = value.toPageStyleTypeName("")
        }
    )

    //由 pageStyleType 的回调同步写入
    var pageStyleTypeName: String by createStringPref("page_style_type_name", "Full-screen Cover")

    /**
     * Defaults to an empty string, so callers reading it as JSON must handle the never-written
     * case.
     */
    var pageStyleUIParmsJson: String by createStringPref("page_style_ui_params_json", "")

    var showRecordPermissionDialog: Boolean by BooleanPref(
        this,
        "show_record_permission_dialog",
        true
    )

    var showPlayFullScreenGuide: Boolean by BooleanPref(
        this,
        "show_play_full_screen_guide",
        true
    )

    /**
     * Turns the full-screen guide off for good; setMusicPlayerPageGuideShown at the end of the
     * object does the same write.
     */
    fun disablePlayFullScreenGuide() {
        showPlayFullScreenGuide = false
    }

    var showPlayBackPermissionDialog: Boolean by BooleanPref(
        this,
        "show_play_back_permission_dialog",
        true
    )

    var languageType: String by createStringPref(
        "language_type",
        ""
    )

    /**
     * 是否显示分组红点
     */
    var showGroupRedDot: Boolean by BooleanPref(this, "show_group_red_dot", true)

    /**
     * The key ends in "_2", so earlier values saved under any other key are not read and every
     * install starts from true here.
     */
    var showLyricsGuide: Boolean by BooleanPref(
        this,
        "show_lyrics_guide_2",
        true
    )

    fun disableLyricsGuide() {
        showLyricsGuide = false
    }

    /**
     * Starts at 0 until resetLyricsGuideSecond runs, after which reads return 4 until something
     * else writes it.
     */
    var showLyricsGuideSecond: Int by createIntPref(
        "show_lyrics_guide_second",
        0
    )

    /**
     * Writes 4, not the declared default 0, so a reset and a fresh install read differently.
     */
    fun resetLyricsGuideSecond() {
        showLyricsGuideSecond = 4
    }

    /**
     * 0L marks "never shown"; stored as a Long so it can hold millisecond timestamps.
     */
    var lastShowLyricsGuideTime: Long by createLongPref(
        "last_show_lyrics_guide",
        0L
    )

    //歌曲完播次数
    var playCompletedCount: Int by createIntPref("play_completed_count")

    //准备弹好评弹窗的进度
    var ratingScoreStep: Int by createIntPref(
        "rating_score_step"
    )

    /**
     * 0L until the rating dialog has been shown and the time written.
     */
    var ratingScoreDialogShowTime: Long by createLongPref(
        "rating_score_dialog_show_time",
        0L
    )

    //上次获取歌曲修复信息的时间
    var dorreRixRequestTime: Long by createLongPref("fix_song_request_time", 0L)

    /**
     * Stored as a String with default "0", unlike the Long request time next to it, so callers
     * must parse it before comparing.
     */
    var dorreRixResetTime: String by createStringPref(
        "fix_song_reset_time",
        "0"
    )

    //上次使用的音频匹配版本
    var lastAudioMatchVersion: Int by createIntPref("last_audio_match_version", 0)

    //是否显示修复红点
    var showFixRedDot: Boolean by BooleanPref(this, "show_fix_red_dot", true)

    //是否显示锁屏
    var showLockScreen: Boolean by BooleanPref(this, "show_lock_screen", false)

    //当前修复歌曲个数
    var fixedSongCount: Int by createIntPref("fixed_song_count", 0)

    /**
     * Defaults to true like the other show* guide flags, meaning the guide shows until it is
     * switched off.
     */
    var showCopyLyricGuide: Boolean by BooleanPref(
        this,
        "show_copy_lyric_guide",
        true
    )

    /**
     * Held as a Long, so callers comparing it with int durations must widen or convert.
     */
    var filterDurationSecond: Long by createLongPref("filter_duration_second", 10L)//10s

    var showFilterDuration: Boolean by BooleanPref(this, "show_filter_duration", true)

    //记录是否正在播放音乐
    var isPlayingMusic: Boolean by BooleanPref(this, "is_playing_music", false)

    /**
     * Read and written under other names by showScanAudioDialog and getShowScanAudioDialog near
     * the end.
     */
    var showAudioScanDialog: Boolean by BooleanPref(this, "show_scan_audio_dialog", true)

    /**
     * Key "auto_fix_song" differs from the property name; defaults to true, so the automatic
     * behaviour is on until switched off.
     */
    var autoDorreRix: Boolean by BooleanPref(
        this,
        "auto_fix_song",
        true
    )

    /**
     * Kept as one String under one key; any list form is up to the callers that build and parse
     * it.
     */
    var notificationPushedIds: String by createStringPref(
        "notification_pushed_ids",
        ""
    )

    //通知栏推送次数
    var notificationPushNumber: Int by createIntPref("notification_push_recommend_type", 0)

    /**
     * Defaults to true, so progress shows until switched off.
     */
    var showDorreRixProgress: Boolean by BooleanPref(
        this,
        "show_fix_song_progress",
        true
    )

    /**
     * Also read and written through getShowDorreRixNoNetworkTips and setShowDorreRixNoNetworkTips
     * near the end.
     */
    var showDorreRixNoNetworkTips: Boolean by BooleanPref(
        this,
        "show_fix_song_no_network_tips",
        true
    )

    /**
     * 歌词对齐方式
     */
    var lyricsTextAlign: Int by createIntPref("lyric_text_align", 2)

    //歌词字号
    var lyricsTextSize: Int by createIntPref("lyric_text_size", 16)

    /**
     * 主页运营广告是否关闭
     */
    var homeOperateAdClosed: Boolean by BooleanPref(
        this,
        "home_operate_ad_closed",
        false
    )

    /**
     * 主页运营广告 url
     */
    var homeOperateAdUrl: String by createStringPref(
        "home_operate_ad_url",
        ""
    )

    /**
     * 新版本弹窗
     */
    var showNewVersionDialog: Boolean by BooleanPref(
        this,
        "show_new_version_dialog",
        false
    )

    /**
     * Stored separately from the two report flags below, so saving a new token does not reset them
     * by itself.
     */
    var fcmToken: String by createStringPref(
        "fcm_token",
        ""
    )

    /**
     * Defaults to false until a report is marked done.
     */
    var reportFcmTokenSuccess: Boolean by BooleanPref(
        this,
        "report_fcm_token_suc",
        false
    )

    /**
     * Separate key from reportFcmTokenSuccess, so the two reports are tracked independently.
     */
    var reportPushFcmTokenSuccess: Boolean by BooleanPref(
        this,
        "report_push_fcm_token_suc",
        false
    )


    /**
     * 0L means no time has been recorded yet.
     */
    var lastShowRemoveAdDialogTime: Long by createLongPref(
        "last_show_remove_ad_dialog_time",
        0L
    )

    /**
     * 启动评分弹窗的状态
     */
    var showStartAppScoreState: Int by createIntPref(
        "show_start_app_score_state",
        0
    )

    /**
     * Paired with showStartAppScoreState above; 0L until a time is written.
     */
    var startAppScoreShowTime: Long by createLongPref(
        "start_app_score_show_time",
        0L
    )

    /**
     * Each retention flag has its own key, so setting one leaves the other false.
     */
    var hasReportKoRetention1Day: Boolean by BooleanPref(
        this,
        "has_report_retention_1day",
        false
    )

    /**
     * Defaults to false like the flag above it.
     */
    var hasReportFirebaseRetention1Day: Boolean by BooleanPref(
        this,
        "has_report_firebase_retention_1day",
        false
    )

    /**
     * Declared through createBooleanPref, which builds the same BooleanPref as the direct form
     * used elsewhere.
     */
    var isOpenCoolMode: Boolean by createBooleanPref(
        "open_visualizer_all_round",
        false
    )

    /**
     * Defaults to true, so the bubble shows until switched off.
     */
    var showCoolModeEntranceBubble: Boolean by BooleanPref(
        this,
        "cool_mode_entrance_bubble",
        true
    )

    // 酷炫模式渲染器名称
    var dravoVoRenderName: String by createStringPref(
        "cool_model_render_name", "not_selected"
    )
    /**
     * Key and property share the "visualizer_all_round" wording used by the guide flag further
     * down.
     */
    var showVisualizerAllRoundAnimal: Boolean by BooleanPref(
        this,
        "show_visualizer_all_round_animal",
        true
    )

    /**
     * Defaults to -1 rather than the 0L most timestamps here use, so a check against 0 will not
     * detect the unwritten state.
     */
    var startUseWidgetTime: Long by createLongPref("start_use_widget_time", -1)

    /**
     * 是否为用户首次播放歌曲
     */
    var userFirstSongPlay: Boolean by BooleanPref(
        this,
        "user_first_song_play",
        true
    )

    /**
     * 0L until a start time is written.
     */
    var appLastStartTime: Long by createLongPref("app_last_start_time", 0L)

    /**
     * setVisualizerAllRoundGuideShown at the end is the named way to turn this off.
     */
    var showVisualizerAllRoundGuide: Boolean by BooleanPref(
        this,
        "show_visualizer_all_round_guide",
        true
    )

    /**
     * Defaults to true, so the terms prompt shows until switched off.
     */
    var showCreateRoomAgreeTerms: Boolean by BooleanPref(
        this,
        "show_create_room_agree_terms",
        true
    )

    /**
     * 0L until a time is written.
     */
    var dravoVoShowReporterTime: Long by createLongPref("cool_model_show_reporter_time", 0L)

    /**
     * 控制歌词是否允许滑动
     */
    var lyricsScrollEnable: Boolean by BooleanPref(
        this,
        "lyrics_scroll_enable",
        true
    )

    /**
     * 酷炫模式样式更新引导的显示状态
     */
    var showDravoVoUpdateStyleGuide: Int by createIntPref(
        "show_cool_model_update_style_guide_v3",
        0
    )

    /**
     * 酷炫模式悬浮窗权限开启状态
     */
    var openDravoVoDrawOverState: Int by createIntPref(
        "open_cool_model_draw_over",
        0
    )

    /**
     * Defaults to true like the other permission-dialog flags.
     */
    var showCoolModeAskPermissionDialog: Boolean by BooleanPref(
        this,
        "show_cool_model_ask_permission_dialog",
        true
    )

    /**
     * Defaults to true, so the toast shows until switched off.
     */
    var showVolumeBoosterToast: Boolean by BooleanPref(
        this,
        "show_volume_booster_toast",
        true
    )

    /**
     * Polarity is reversed from the show* flags: false, the default, means the reminder is still
     * given.
     */
    var notRemindHearingDamage: Boolean by BooleanPref(
        this,
        "not_remind_hearing_damage",
        false
    )

    /**
     * No type is declared; it comes from the getValue of the PrefLongProperty that createLongPref
     * returns.
     */
    var lastRemindHearingDamageTime by createLongPref(
        "last_remind_hearing_damage_time", 0L
    )


    /**
     * 是否已迁移隐藏歌曲数据
     */
    var hasMigrateHideSong: Boolean by BooleanPref(
        this,
        "has_migrate_hide_song",
        false
    )

    /**
     * -1表示未开启，0为默认风格
     */
    var lockScreenStyleType: String by createStringPref(
        "lock_screen_style_type",
        if (showLockScreen == false) "-1" else "0"
    )

    /**
     * 用于落地锁屏样式信息
     */
    var lockScreenStyleTypeName: String by createStringPref(
        "lock_screen_style_type_name",
        if (showLockScreen) {
            "Nova Screen"
        } else {
            ""
        }
    )

    // 新版本提醒弹窗展示次数
    var showRemindNewVersionDialogCount: Int by createIntPref(
        "show_remind_new_version_dialog_count",
        0
    )

    /**
     * Empty string until a tag is written.
     */
    var showRemindNewVersionDialogTag: String by createStringPref(
        "show_remind_new_version_dialog_tag",
        ""
    )

    /**
     * Used together with the count and tag above; 0L until written.
     */
    var showRemindNewVersionDialogLastTime: Long by createLongPref(
        "show_remind_new_version_dialog_last_time",
        0L
    )

  /**
     * 锁屏是否显示歌词
     */
    var showLockscreenLyrics by BooleanPref(this, "show_lock_screen_lyrics", true)

    /**
     * The default is evaluated once, when the object initializes; for example, a real screen
     * height of 2000 px gives 1100f and stays that value even if the screen size changes later.
     */
    var playPageGameEntranceOffsetY: Float by FloatPref(this, "game_entrance_offset_y", ScreenUtils.getRealScreenHeight() * 0.55f)

    /**
     * Counts closes; 0 until the first write.
     */
    var playPageGameEntranceCloseCount: Int by createIntPref(
        "play_page_game_entrance_close_count",
        0
    )

    /**
     * 0L until a close time is written.
     */
    var playPageGameEntranceCloseTime: Long by createLongPref(
        "play_page_game_entrance_close_time",
        0L
    )

    // 最近一次推送的记录文案
    var lastPushRecordTextIndex: Int by createIntPref(
        "last_push_record_text_index",
        0
    )
    // 最近一次推送的列表文案
    var lastPushPlaylistTextIndex: Int by createIntPref(
        "last_push_playlist_text_index",
        0
    )
    // 最近一次推送的单曲早安文案
    var lastPushSingleMorningTextIndex: Int by createIntPref(
        "last_push_single_morning_text_index",
        0
    )
    // 最近一次推送的单曲午安文案
    var lastPushSingleNoonTextIndex: Int by createIntPref(
        "last_push_single_noon_text_index",
        0
    )
    // 最近一次推送的单曲晚安文案
    var lastPushSingleNightTextIndex: Int by createIntPref(
        "last_push_single_night_text_index",
        0
    )

    /**
     * 0L until a single-song push time is written.
     */
    var lastPushSingleTime: Long by createLongPref(
        "last_push_single_time",
        0L
    )

    /**
     * One String under one key; its format is defined by whatever code writes it.
     */
    var lastPushSingleIds: String by createStringPref(
        "last_push_single_ids",
        ""
    )

    /**
     * Read under another name through isMusicPetSwitch at the end.
     */
    var musicPetSwitch: Boolean by BooleanPref(
        this,
        "music_pet_switch",
        false
    )

    /**
     * The default "icon_no_select" stands for no selection, not for an empty string.
     */
    var selectAppIconName: String by createStringPref(
        "select_app_icon_name",
        "icon_no_select"
    )

    /**
     * Read under other names by showMascotUpNewDialog2 and getShowMascotUpNewDialog2, and written
     * by setShowDialog.
     */
    var showMascotUpNewDialog: Boolean by BooleanPref(this, "show_mascot_upNew_dialog",true)

    /**
     * 0 until the first write.
     */
    var showMascotUpNewDialogCount: Int by createIntPref("show_mascot_upNew_dialog_count",0)

    /**
     * 0L until the first write.
     */
    var showMascotUpNewDialogTime: Long by createLongPref("show_mascot_upNew_dialog_time",0L)

    /**
     * 吉祥物使用反馈弹窗状态
     */
    var showMascotUseFeedbackState: Int by createIntPref("show_mascot_use_feedback_dialog",0)

    /**
     * 打开吉祥物的时间戳
     */
    var openMascotTime: Long by createLongPref("open_mascot_time",0L)

    /**
     * Also reachable as showMeRedDot near the end.
     */
    var showMeIconRedDot: Boolean by BooleanPref(this, "show_me_icon_red_dot",true)

    /**
     * 是否显示歌单转移顶部入口
     */
    var showPlaylistTransferTopEntrance: Boolean by BooleanPref(this, "show_playlist_transfer_top_entrance",true)

    /**
     * 按来源判断是否显示奖励弹窗
     */
    fun shouldShowRewardDialog(from: String): Boolean {
        // Reads the store directly under a key built per source, e.g. from = "home" reads
        // "show_reward_dialog_home"; an unwritten key gives true, and nothing in this object
        // writes these keys.
        return prefs.getBoolean("show_reward_dialog_$from", true)
    }

    /**
     * A null onChange becomes an empty lambda, so the delegate always receives a non-null
     * callback; the key-first overload below calls this one with null.
     */
    override fun createIntPref(defaultValue: Int, key: String, onChange: ((Int) -> Unit)?): PrefIntProperty =
        PrefIntProperty(this, key, defaultValue, onChange ?: {})

    /** The delegates below are the forms this store's properties are declared with. */
    fun createIntPref(key: String, defaultValue: Int = 0): PrefIntProperty = createIntPref(defaultValue, key, null)

    /**
     * Same construction as the override above, but the caller's callback is passed straight
     * through.
     */
    fun intPrefWithSetter(key: String, defaultValue: Int, callback: (Int) -> Unit): PrefIntProperty =
        PrefIntProperty(this, key, defaultValue, callback)

    /**
     * Long delegates get no change callback.
     */
    fun createLongPref(key: String, defaultValue: Long): PrefLongProperty = PrefLongProperty(this, key, defaultValue)

    /**
     * String delegates get no change callback either.
     */
    fun createStringPref(key: String, defaultValue: String): PrefStringProperty = PrefStringProperty(this, key, defaultValue)

    /**
     * Gives the same result as writing BooleanPref(this, key, defaultValue) directly.
     */
    fun createBooleanPref(key: String, defaultValue: Boolean): BooleanPref = BooleanPref(this, key, defaultValue)

    /** Set until the first launch has been handled. */
    var isFirstLaunchFlag: Boolean by BooleanPref(this, "is_first_launch_flag", true)

    // The forms the callers read and write these settings in: accessor calls and "2" names.
    fun getDravoVoRenderName2(): String = dravoVoRenderName
    /**
     * The plain getter's JVM name would be getDravoVoRenderName2, clashing with the function
     * above, hence the renamed getter.
     */
    @get:JvmName("dravoVoRenderName2Value") val dravoVoRenderName2: String get() = dravoVoRenderName
    /**
     * Renamed because the property dravoVoRenderName already produces a JVM method named
     * getDravoVoRenderName.
     */
    @JvmName("getDravoVoRenderNameFn") fun getDravoVoRenderName(): String = dravoVoRenderName
    /**
     * Renamed for the same reason: the property's setter already uses the JVM name
     * setDravoVoRenderName.
     */
    @JvmName("setDravoVoRenderNameFn") fun setDravoVoRenderName(name: String) { dravoVoRenderName = name }
    /**
     * The getter of an "is"-prefixed property keeps the name isOpenCoolMode2 on the JVM, which
     * clashes with the function below unless renamed.
     */
    @get:JvmName("isOpenCoolMode2Value") val isOpenCoolMode2: Boolean get() = isOpenCoolMode
    fun isOpenCoolMode2(): Boolean = isOpenCoolMode
    fun isCoolModeOn(): Boolean = isOpenCoolMode
    /**
     * Its getter's JVM name, getOpenDravoVoDrawOverState2, clashes with nothing, so it needs no
     * JvmName.
     */
    val openDravoVoDrawOverState2: Int get() = openDravoVoDrawOverState
    fun getOpenCoolModeDrawOverState2(): Int = openDravoVoDrawOverState
    /**
     * Renamed to avoid a clash with the setter generated for openDravoVoDrawOverState.
     */
    @JvmName("setOpenDravoVoDrawOverStateFn") fun setOpenDravoVoDrawOverState(state: Int) { openDravoVoDrawOverState = state }
    fun getDorreRixRequestTime2(): Long = dorreRixRequestTime
    @JvmName("getDorreRixRequestTimeFn") fun getDorreRixRequestTime(): Long = dorreRixRequestTime
    /**
     * Renamed so it does not clash with the property's own generated setter.
     */
    @JvmName("setDorreRixRequestTimeFn") fun setDorreRixRequestTime(time: Long) { dorreRixRequestTime = time }
    fun getFixedSongCount2(): Int = fixedSongCount
    @JvmName("getFixedSongCountFn") fun getFixedSongCount(): Int = fixedSongCount
    /**
     * Renamed so it does not clash with the setter generated for fixedSongCount.
     */
    @JvmName("setFixedSongCountFn") fun setFixedSongCount(count: Int) { fixedSongCount = count }
    /**
     * This and setFixDotVisible both write the same showFixRedDot flag.
     */
    @JvmName("setShowFixRedDotFn") fun setShowFixRedDot(show: Boolean) { showFixRedDot = show }
    fun setFixDotVisible(show: Boolean) { showFixRedDot = show }
    @JvmName("getShowDorreRixNoNetworkTipsFn") fun getShowDorreRixNoNetworkTips(): Boolean = showDorreRixNoNetworkTips
    @JvmName("setShowDorreRixNoNetworkTipsFn") fun setShowDorreRixNoNetworkTips(show: Boolean) { showDorreRixNoNetworkTips = show }
    @JvmName("getLanguageTypeFn") fun getLanguageType(): String = languageType
    /**
     * Getter JVM name getLanguageType2 is free, so no rename is needed.
     */
    val languageType2: String get() = languageType
    fun getLang(): String = languageType
    fun getLockScreenStyleType2(): String = lockScreenStyleType
    @JvmName("getLockScreenStyleTypeNameFn") fun getLockScreenStyleTypeName(): String = lockScreenStyleTypeName
    @JvmName("getLyricsScrollEnableFn") fun getLyricsScrollEnable(): Boolean = lyricsScrollEnable
    fun getLyricsTextAlign2(): Int = lyricsTextAlign
    fun getLyricsTextSize2(): Int = lyricsTextSize
    /**
     * The getter would otherwise be getPageStyleType2 and clash with the function of that name
     * below.
     */
    @get:JvmName("pageStyleType2Value") val pageStyleType2: Int get() = pageStyleType
    /** The stored play style ([pageStyleType]) under the names the root page's style migration uses. */
    var playStyle: Int
        get() = pageStyleType
        set(value) {
            // Assigns through pageStyleType, so it takes the same delegate path, callback
            // included, as a direct assignment.
            pageStyleType = value
        }
    fun currentPlayStyle(): Int = pageStyleType
    fun getPageStyleType2(): Int = pageStyleType
    @JvmName("getPageStyleTypeNameFn") fun getPageStyleTypeName(): String = pageStyleTypeName
    /**
     * Read-only; writes must go through pageStyleUIParmsJson.
     */
    val roundStyleParamsJson: String get() = pageStyleUIParmsJson
    fun getPlayPageGameEntranceCloseCount2(): Int = playPageGameEntranceCloseCount
    /**
     * Renamed because prefs already generates a getPrefs getter; like editor below, it returns the
     * MMKV from a fresh mmkvWithID call.
     */
    @JvmName("getPrefsFn") fun getPrefs(): MMKV = prefs
    /**
     * Returns the store itself rather than a separate editor object.
     */
    fun editor(): MMKV = prefs
    /**
     * The getter would otherwise be getRatingScoreStep2 and clash with the function below.
     */
    @get:JvmName("ratingScoreStep2Value") val ratingScoreStep2: Int get() = ratingScoreStep
    fun getRatingScoreStep2(): Int = ratingScoreStep
    /**
     * Renamed so it does not clash with the setter generated for ratingScoreStep.
     */
    @JvmName("setRatingScoreStepFn") fun setRatingScoreStep(step: Int) { ratingScoreStep = step }
    /**
     * Getter JVM name getSelectAppIconName2 is free, so no rename is needed.
     */
    val selectAppIconName2: String get() = selectAppIconName
    @JvmName("getSelectAppIconNameFn") fun getSelectAppIconName(): String = selectAppIconName
    fun getShowLockscreenLyrics2(): Boolean = showLockscreenLyrics
    /**
     * Renamed because the showLockscreenLyrics property already generates getShowLockscreenLyrics.
     */
    @JvmName("getShowLockscreenLyricsFn") fun getShowLockscreenLyrics(): Boolean = showLockscreenLyrics
    fun getShowLyricsGuide2(): Boolean = showLyricsGuide
    fun getShowLyricsGuideSecond2(): Int = showLyricsGuideSecond
    @JvmName("getShowLyricsGuideSecondFn") fun getShowLyricsGuideSecond(): Int = showLyricsGuideSecond
    /**
     * A property named show... gets a getter named getShowMascotUpNewDialog2, which clashes with
     * the function two lines down.
     */
    @get:JvmName("showMascotUpNewDialog2Value") val showMascotUpNewDialog2: Boolean get() = showMascotUpNewDialog
    fun showMascotUpNewDialog2(): Boolean = showMascotUpNewDialog
    fun getShowMascotUpNewDialog2(): Boolean = showMascotUpNewDialog
    /**
     * Despite the general name, this writes only showMascotUpNewDialog.
     */
    fun setShowDialog(show: Boolean) { showMascotUpNewDialog = show }
    fun getShowRemindNewVersionDialogCount2(): Int = showRemindNewVersionDialogCount
    /**
     * Its getter takes the JVM name getShowScanAudioDialog, which is why the function below is
     * renamed.
     */
    var showScanAudioDialog: Boolean
        get() = showAudioScanDialog
        set(value) { showAudioScanDialog = value }
    @JvmName("getShowScanAudioDialogFn") fun getShowScanAudioDialog(): Boolean = showAudioScanDialog
    /**
     * Reads and writes showPlayBackPermissionDialog under a second name.
     */
    var showBackgroundPlayPermissionDialog: Boolean
        get() = showPlayBackPermissionDialog
        set(value) { showPlayBackPermissionDialog = value }
    /**
     * Reads and writes showMeIconRedDot under a second name.
     */
    var showMeRedDot: Boolean
        get() = showMeIconRedDot
        set(value) { showMeIconRedDot = value }
    /**
     * Returns the stored render name; no separate ID is kept.
     */
    val dravoVoSelectedId: String get() = dravoVoRenderName
    fun isMusicPetSwitch(): Boolean = musicPetSwitch
    /**
     * Only calls shouldShowRewardDialog, so it uses the same per-source key and the same true
     * default.
     */
    fun needShowRewardDialog(from: String): Boolean = shouldShowRewardDialog(from)
    fun setVisualizerAllRoundGuideShown() { showVisualizerAllRoundGuide = false }
    /**
     * Makes the same write as disablePlayFullScreenGuide.
     */
    fun setMusicPlayerPageGuideShown() { showPlayFullScreenGuide = false }
}
