package app.music

import app.util.BooleanPref
import app.util.FloatPref
import app.util.PrefIntProperty
import app.util.PrefStore
import app.util.PrefStore.PrefDelegates.intPref
import app.util.PrefStore.PrefDelegates.longPref
import app.util.PrefStore.PrefDelegates.stringPref
import com.tencent.mmkv.MMKV

/**
 * All properties persist in the one MMKV store named music_pref. The key string is what identifies
 * a stored value, so renaming a key leaves values saved under the old key behind.
 */
public object MusicPreferences : PrefStore {
  /**
   * This getter looks the store up again on every read; it is not kept in a field.
   */
  override val prefs: MMKV
    get() = MMKV.mmkvWithID("music_pref")

  override fun createIntPref(defaultValue: Int, key: String, onChange: ((Int) -> Unit)?): PrefIntProperty =
      PrefIntProperty(this, key, defaultValue, onChange ?: {})

  private fun _intPref(key: String, defaultValue: Int = 0) = intPref(key, defaultValue)

  private fun _longPref(key: String, defaultValue: Long) = longPref(key, defaultValue)

  private fun _stringPref(key: String, defaultValue: String) = stringPref(key, defaultValue)

  private fun _booleanPref(key: String, defaultValue: Boolean) = BooleanPref(this, key, defaultValue)

  private fun _floatPref(key: String, defaultValue: Float = 0f) = FloatPref(this, key, defaultValue)

  public var loopMode: Int by _intPref("loop_mode", defaultValue = 3)

  public var lastPlayAudioId: String by _stringPref("last_play_audio_id", defaultValue = "")

  public fun getLastPlayAudioId2(): String = lastPlayAudioId

  /** The same id, under the name the widget provider reads. */
  public val lastMusicId: String get() = lastPlayAudioId

  /** The IDs of the last play list */
  public var lastPlayListIds: String by _stringPref("last_play_list_ids", "")

  /** The indexes of the last random play list */
  public var lastRandomPlayListIndexes: String by _stringPref("last_random_play_list_ids", defaultValue = "")

  public var lastPlaylistName: String by _stringPref("last_playlist_name", defaultValue = "")

  /** The ID of the last playlist */
  public val lastPlaylistId: String by _stringPref("last_playlist_id", "")

  /** The start time of the timer */
  public var timerStartTime: Long by _longPref("timer_start_time", defaultValue = 0L)

  /** The timer duration */
  public var timerDuration: Long by _longPref("timer_duration", defaultValue = 0L)

  public var endOfTrack: Boolean by _booleanPref("end_of_track", defaultValue = false)

  /**
   * There are ten band sliders, stored under the keys equalizer3_slider1 through
   * equalizer3_slider10. Keep these keys unchanged, or saved band levels will no longer load.
   */
  public var equalizer2Slider1: Float by _floatPref("equalizer3_slider1")

  public var equalizer2Slider2: Float by _floatPref("equalizer3_slider2")

  public var equalizer2Slider3: Float by _floatPref("equalizer3_slider3")

  public var equalizer2Slider4: Float by _floatPref("equalizer3_slider4")

  public var equalizer2Slider5: Float by _floatPref("equalizer3_slider5")

  public var equalizer2Slider6: Float by _floatPref("equalizer3_slider6")

  public var equalizer2Slider7: Float by _floatPref("equalizer3_slider7")

  public var equalizer2Slider8: Float by _floatPref("equalizer3_slider8")

  public var equalizer2Slider9: Float by _floatPref("equalizer3_slider9")

  public var equalizer2Slider10: Float by _floatPref("equalizer3_slider10")

  /**
   * This must stay declared above crossFadeDuration, because that default reads this property
   * while the object is initializing. The default is computed once per process: 4 * 1000 = 4000
   * when this is on, otherwise 0.
   */
  public val equalizerCrossFadeOn: Boolean by _booleanPref("equalizer_cross_fade_open",
      defaultValue = true)

  public var soundEffectName: String by _stringPref("equalizer2_style_name", defaultValue = "")

  public var soundEffectApplyState: Boolean by _booleanPref("sound_effect_apply_state", defaultValue = false)

  public val equalizerEffectName: String by _stringPref("equalizer_effect_name", "")

  public var equalizerSwitcher: Boolean by _booleanPref("equalizer_switcher", defaultValue = false)

  /** Whether show the fullscreen permission guide dialog */
  public var showPermissionFullScreenGuide: Boolean by _booleanPref("show_permission_full_screen_guide",
      defaultValue = true)

  public var permissionClickNotNow: Boolean by _booleanPref("permission_click_not_now", defaultValue = false)

  /** Count of free video conversions */
  public var videoFreeConvertCount: Int by _intPref("video_free_convert_count",
      defaultValue = 0)

  public var lastVideoFreeConvertTime: Long by _longPref("last_video_free_convert_time",
      defaultValue = 0L)

  public var showEqualizerRedDot: Int by _intPref("show_equalizer_red_dot", defaultValue = 0)

  public var playSpeed: Float by _floatPref("play_speed", defaultValue = 1f)

  public var showLyricsDesktop: Boolean by _booleanPref("show_lyrics_desk_top", defaultValue = false)

  /**
   * This object, for callers that reach the preferences through an instance.
   */
  public val instance: MusicPreferences
    get() = this

  /**
   * Whether the notification and media session offer the lyrics action: while desktop lyrics are
   * switched on.
   */
  public fun isLyricsActionEnabled(): Boolean = showLyricsDesktop

  public var lyricsDesktopHasLocked: Boolean by _booleanPref("lyrics_desktop_has_lock", defaultValue = false)

  /** When the desktop lyrics were last unlocked by a rewarded ad (they stay open that day). */
  public val lyricsDesktopRewardTime: Long get() = lastBriteViaWatchRewardVideoTime

  public val lastBriteViaWatchRewardVideoTime2: Long get() = lastBriteViaWatchRewardVideoTime

  public var lyricsDesktopColorSelect: Int by _intPref("lyrics_desk_top_color_select",
      defaultValue = 0)

  public var lyricsDesktopFontSizeSelect: Int by _intPref("lyrics_desk_top_font_size",
      defaultValue = 0)

  /**
   * Last desk lyrics watch reward video ad time
   */
  public var lastBriteViaWatchRewardVideoTime: Long by _longPref("last_lyrics_desk_watch_rewardView_time", 0L)

  /** Start download counts */
  public var startDownloadCount: Int by _intPref("start_download_count", defaultValue = 0)

  public var downloadScoreReshowTime: Long by _longPref("download_score_reshow_time",
      defaultValue = 0)

  /**
   * The time the score dialog was last shown
   */
  public var lastShowScoreDialogTime: Long by _longPref("last_show_score_dialog_time", defaultValue = 0L)

  public fun getLastShowScoreDialogTime2(): Long = lastShowScoreDialogTime

  public fun setLastShowScoreDialogTime2(time: Long) {
    lastShowScoreDialogTime = time
  }

  public var lastOpenMainFromOutPlay: Long by _longPref("last_open_main_from_out_play",
      defaultValue = 0L)

  public var openMainFromOutPlayCount: Int by _intPref("open_main_from_out_play_count",
      defaultValue = 0)

  /**
   * Today user has listened to songs count
   */
  public var playMusicCountToday: Int by _intPref("play_music_count_today", defaultValue = 0)

  /**
   * The music play count today record time
   */
  public var playMusicCountTodayTimeMillis: Long by _longPref("play_music_count_today_time",
      defaultValue = 0L)

  /**
   * The cross fade duration, defaulting to 4000 when cross fade is on.
   */
  public var crossFadeDuration: Int by _intPref("cross_fade_duration",
      defaultValue = if (equalizerCrossFadeOn) 4 * 1000 else 0)

  /**
   * This and the other val properties cannot be assigned through this object; it only offers
   * reads.
   */
  public var playTogetherWithOtherApp: Boolean by _booleanPref("playTogether_with_other_app",
      defaultValue = false)

  public var autoEnterImmersivePage: Boolean by _booleanPref("auto_enter_immersive_page",
      defaultValue = true)

  public var autoEnterImmersiveTime: Float by _floatPref("auto_enter_immersive_time",
      defaultValue = 3f)

  /**
   * Show to user the new home page design
   */
  public var showHomeNewStyleGuide: Int by _intPref("show_home_new_style_guide",
      defaultValue = 0)

  /**
   * Current nickname index
   */
  public var ltNickNameIndex: Int by _intPref("lt_nickname_index", defaultValue = -1)

  /**
   * Current profile photo index
   */
  public var ltProfilePhotoIndex: Int by _intPref("lt_profile_photo_index", defaultValue = -1)

  /**
   * Show listen together entrance tips
   */
  public var showDalleZoEntranceTips: Boolean by _booleanPref("show_listen_together_entrance_tips",
      defaultValue = true)

  /**
   * Show listen together interact tips
   */
  public var showDalleZoInteractTips: Boolean by _booleanPref("show_listen_together_Interact_tips",
      defaultValue = true)

  /**
   * Show LT new music picks tips
   */
  public var showLtNewMusicPicksTips: Boolean by _booleanPref("show_lt_new_music_picks_tips",
      defaultValue = true)

  /**
   * Show listen together sync play dialog
   */
  public var showDalleZoSyncPlayDialog: Boolean by _booleanPref("show_listen_together_sync_play_dialog",
      defaultValue = true)

  /**
   * This Long time value and those below default to 0 until the first write.
   */
  public var playBackTenMinPushTime: Long by _longPref("play_back_ten_min_push_time",
      defaultValue = 0L)

  public var playBackDuration: Long by _longPref("play_back_duration", defaultValue = 0L)

  /**
   * No default is passed here, so the value before any write comes from _intPref's own default.
   */
  public var playBackPushTimes: Int by _intPref("play_back_push_times")

  public var playBackClickTimes: Int by _intPref("play_back_click_times")

  public var playBackTimeRecordTime: Long by _longPref("play_back_time_record_time",
      defaultValue = 0)

  /**
   * The IDs are kept in a single String, so callers decide how the entries are joined and split.
   */
  public var fcmMneHasPushedIds: String by _stringPref("fcm_mne_has_pushed_ids", defaultValue = "")

  public var useMiriVoInPlayPage: Int by _intPref("use_retro_style_in_play_page",
      defaultValue = 0)

  /** The time of the last equalizer apply report */
  public val musicEqualizerApplyReporterTime: Long by _longPref("equalizer_report_time",
      defaultValue = 0L)

  /** Set false after the first enter */
  public var playerEntranceFirstTime: Boolean by _booleanPref("player_entrance_first_time",
      defaultValue = true)

  /**
   * The total amount of player styles
   */
  public var playerStyleAmount: Int by _intPref("player_style_amount", defaultValue = -1)

  public var showPlayerNewIcon: Boolean by _booleanPref("player_style_show_new_icon", defaultValue = false)

  /** Whether the player still offers its style-update guide (cleared in live mode). */
  public var showStyleUpdateGuide: Boolean by _booleanPref("show_style_update_guide", defaultValue = true)

  public var volumeUnite: Boolean by _booleanPref("volume_unite", defaultValue = false)

  public var noMoreShowPlayTogetherTipsDialog: Boolean by _booleanPref("no_more_show_play_tgt_tip_dlg",
      defaultValue = false)

  public var showPlayTogetherTipsDialog: Boolean by _booleanPref("show_play_tgt_tip_dlg", defaultValue = false)

  /**
   * Whether the damage audio tips dialog should not be shown again
   */
  public var noMoreShowDamageAudioTipsDialog by
      _booleanPref("no_more_show_damage_audio_tip_dlg", defaultValue = false)

  /**
   * The name of the last damaged audio
   */
  public var lastDamageAudioName by _stringPref("last_damage_audio_name", defaultValue = "")

  /**
   * The one-time switch of the default play style (RootPageStateKt's CheckDefaultPlayStyle): 2 = the
   * switch is pending, 4 = done.
   */
  public var playStyleMigrationState: Int by _intPref("play_style_migration_state")
}
