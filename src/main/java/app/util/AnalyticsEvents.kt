/*
 * Gathers the app's analytics calls into one singleton. Its methods either fix an event name and
 * key set themselves or take the name from the caller, and they pass key and value pairs to
 * logEvent2 or event. Both lead into sendEvent, which drops pairs whose value is null or empty,
 * builds an action through createAction, adds the remaining pairs with addParam and sends it, with
 * or without a count. event accepts values of any type and turns them into text first, so many of
 * the thin wrappers differ only in the keys they name. Separate methods push a bare event name to
 * the Facebook, Kochava and Firebase loggers, and one method limits how often a cool_mode event
 * goes out, using a timestamp held in SettingsStore.
 */
package app.util

import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.ads.createAction
import app.config5.AppInfo
import app.context.AppContext
import app.crash.CrashComponents
import app.time.TimeUtils
import com.facebook.appevents.AppEventsLogger
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventApi

object AnalyticsEvents{

    /**
     * Public and mutable, so any caller can reassign it, and every later reader of the singleton
     * sees the new text; it starts as audio_play.
     */
    var audioPlayAction: String = "audio_play"

    /**
     * 页面浏览事件
     * act:动作
     * style:一些样式事件
     * isState：对应 is 字段
     */
    @JvmStatic
    fun pageView(
        act: String,
        state: String? = null,
        style: String? = null,
        isState: String? = null,
        from: String?=null,
        lyricsState:String? = null,
        lyricsIs:String? = null
    ) {
        // type and page are passed as null here, and sendEvent drops null values, so those keys
        // never reach the event; the same holds for any optional argument left at its default.
        logEvent2(
            "page_view", "act" to act, "state" to state, "type" to null, "style" to style,
            "page" to null, "is" to isState,
            "from" to from,"lyrics_state" to lyricsState,"lyrics_is" to lyricsIs
        )
    }

    /**
     * 权限相关事件
     * @param act ：act说明。
     * @param from：从哪个地方启动权限授权
     */
    @JvmStatic
    fun permissionAction(act: String, state: String? = null, from: String? = null) {
        // Example: permissionAction("show") sends permissions with act alone, since state and from
        // default to null and are filtered out.
        logEvent2(
            "permissions", "act" to act, "state" to state,"from" to from
        )
    }

    /** The play events as the lock-screen player logs them. */
    @JvmStatic
    fun logPlayEvent(act: String, page: String? = null, duration: Long? = null) = playAction(act, page, duration)

    /**
     * 播放相关事件
     * page:来源页面
     * from:出入口
     */
    @JvmStatic
    fun playAction(
        act: String,
        page: String? = null,
        duration: Long? = null,
        modeState: String? = null,
        from: String? = null,
        state: String? = null,
        style: String? = null,
        way: String? = null,
        speed: String? = null,
        favouriteState: String? = null,
        timeType: String? = null,
        isState: String? = null
    ) {
        // duration is the only argument that is not text; a Long such as 1500 is sent as "1500",
        // and a null duration stays null and is dropped.
        logEvent2(
            "play_action", "act" to act, "page" to page, "duration" to duration?.toString(),
            "mode_state" to modeState,
            "state" to state, "from" to from, "style" to style, "way" to way,
            "speed" to speed, "favourite_state" to favouriteState,
            "time_type" to timeType, "is" to isState
        )
    }

    /**
     * 歌单相关事件
     * @param act: 动作
     * @param from:来源
     */
    @JvmStatic
    fun playlistAction(
        act: String,
        listName: String? = null,
        songNumber: String? = null,
        from: String? = null
    ) {
        // songNumber is already text here, so a caller passing "" sends no song_number key at all.
        logEvent2(
            "playlist_action", "act" to act, "list_name" to listName,
            "song_number" to songNumber, "from" to from
        )
    }

    /**
     * 订阅相关事件
     * @param act:动作
     * @param from:场景
     */
    @JvmStatic
    fun premiumAction(
        act: String,
        from: String? = null,
        clickType: String? = null,
        sku: String? = null,
        code: String? = null,
        pageType: String? = null
    ) {
        // Every key but act is optional, and the event carries only those the caller sets to
        // non-empty text.
        logEvent2(
            "premium", "act" to act
            , "from" to from, "click_type" to clickType, "sku" to sku, "code" to code,
            "page_type" to pageType
        )
    }

    /**
     * 评分相关事件
     */
    @JvmStatic
    fun rateAction(
        act: String,
        state: String, from: String
    ) {
        // state and from are required and non-null, yet an empty string for either is still
        // filtered out by sendEvent.
        logEvent2(
            "rate_action", "act" to act
            , "state" to state, "from" to from
        )
    }

    /**
     * For You 页相关事件
     */
    @JvmStatic
    fun foryouAction(
        act: String,
        page: String? = null
    ) {
        // click_state and type are always null here, so a foryou_action event carries at most act
        // and page.
        logEvent2(
            "foryou_action", "act" to act
            , "page" to page,"click_state" to null,
            "type" to null
        )
    }

    /**
     * 铃声相关事件
     */
    @JvmStatic
    fun ringtoneAction(
        act: String,
        state: String

    ) {
        // Both arguments are required; the event has exactly these two keys when both are
        // non-empty.
        logEvent2(
            "ringtone_action", "act" to act
            , "state" to state
        )
    }


    /**
     * 听歌房相关事件
     *@param act: 动作
     */
    @JvmStatic
    fun listeningRoom(
        act: String,
        roomType: String? = null,
        songNum: String? = null,
        state: String? = null,
        from: String? = null
    ) {
        // Of the twelve keys listed, seven are fixed to null, so only act, room_type, song_num,
        // state and from can be sent.
        logEvent2(
            "listening_room", "act" to act, "sys_num" to null,
            "user_num" to null,
            "own_num" to null,
            "room_type" to roomType,
            "room_duration" to null,
            "song_num" to songNum,
            "cost_time" to null,
            "state" to state,
            "from" to from,
            "reason" to null,
            "result_state" to null
        )
    }

    /**
     * 搜索动作
     * @param act:触发动作
     */
    @JvmStatic
    fun search(act: String) {
        // Every key besides act is fixed to null, so a search event carries act alone.
        logEvent2(
            "search", "act" to act,
            "from" to null,
            "type" to null,
            "result_state" to null,
            "url" to null,
            "is_google" to null,
            "search_word" to null
        )
    }

    /**
     * 记录分享行为
     */
    @JvmStatic
    fun shareAction(
        act: String,
        photoState: String? = null,
        photoWord: String? = null,
        shareCha: String? = null,
        shareType: String? = null,
        way: String? = null
    ) {
        // Each optional argument maps to one key; unset ones are dropped, so a share_action may
        // carry act alone.
        logEvent2(
            "share_action", "act" to act,
            "photo_state" to photoState,
            "photo_word" to photoWord,
            "share_cha" to shareCha,
            "share_type" to shareType,
            "way" to way
        )
    }

    /**
     * 记录歌曲具体信息
     * event:play_action,act:song_play
     */
    @JvmStatic
    fun songPlay(
        file_name: String, name: String, singer: String, album: String,
        cover: String, lyrics: String, md5: String, duration: String, source: String,
        uiName: String, uiSinger: String, uiAlbum: String
    ) {

        // Uri.decode turns percent escapes back into characters, e.g. "My%20Song.mp3" becomes "My
        // Song.mp3", so the logged file_name is not URL-encoded.
        val file = Uri.decode(file_name)
        // Shares the play_action event name with playAction, but always sets act to song_play and
        // sends song metadata keys instead of playback keys.
        logEvent2(
            "play_action", "act" to "song_play", "file_name" to file,
            "name" to name
            , "singer" to singer, "album" to album,
            "cover" to cover, "lyrics" to lyrics, "md5" to md5,
            "duration" to duration
            , "source" to source, "ui_name" to uiName,
            "ui_singer" to uiSinger, "ui_album" to uiAlbum
        )
    }

    @JvmStatic
    fun volume(
        act: String, from: String? = null
    ) {
        // A volume event with act and an optional from.
        logEvent2(
            "volume", "act" to act
            , "from" to from
        )
    }


    @JvmStatic
    fun widgetAction(
        act: String
    ) {
        // All eight keys after act are fixed to null, so widget_action carries act only.
        logEvent2(
            "widget_action", "act" to act, "state" to null, "sender_code" to null
            , "sender_did" to null, "receiver_code" to null, "receive_did" to null
            , "duration" to null, "item_id" to null, "type" to null
        )
    }

    @JvmStatic
    fun musicNews(
        act: String, from: String, status: String
    ) {
        // All three arguments are required, though an empty from or status is still dropped.
        logEvent2(
            "music_news", "act" to act
            , "from" to from, "status" to status
        )
    }

    fun petUseAsk(
        act: String, q1: Int? = null, q2: String? = null, text: String? = null
    ) {
        // q1 is an Int turned into text, e.g. 3 becomes "3"; a null q1 is dropped.
        logEvent2(
            "pet_use_ask", "act" to act
            , "q1" to q1?.toString(), "q2" to q2, "text" to text
        )
    }

    fun transferPlaylist(
        act: String, click: String? = null, app: String? = null
    ) {
        // click and app are optional; with both null the event has only act.
        logEvent2(
            "transfer_playlist", "act" to act, "click" to click, "app" to app
        )
    }

    /**
     * Example: sendEvent("x", 2, "a" to "1", "b" to null, "c" to "") keeps only a=1, builds the
     * action for x, adds a to it and passes 2 to sendWithInt.
     */
    @JvmStatic
    fun sendEvent(eventName: String, count: Int?, vararg pair: Pair<String, String?>) {
        //过滤掉无值的部分
        val filtered: Array<Pair<String, String?>> =
            pair.filter { it.second != null && it.second?.isNotEmpty() == true }.toTypedArray()

        // createAction returns the action; apply adds each kept pair in the order given and then
        // hands that same action to run.
        createAction(eventName).apply {
            filtered.forEach {
                addParam(it.first, it.second)
            }
        }.run {
            // A non-null count is passed to sendWithInt, and a null count leads to send. logEvent2
            // and event always pass null here.
            count?.let {
                sendWithInt(it)
            } ?: send()
        }
    }

    @JvmStatic
    fun logEvent2(eventName: String, vararg pairs: Pair<String, String?>) {
        // The spread operator forwards the caller's pairs with no count, so every fixed-name
        // wrapper above ends on the send path.
        sendEvent(eventName, null, *pairs)
    }

    /**
     * 启动数据分析
     */
    @JvmStatic
    fun appStart(
        act: String
    ) {
        // state is fixed to null. act itself is filtered like any value, so an empty act sends
        // app_start with no parameters.
        logEvent2(
            "app_start", "act" to act
            , "state" to null
        )
    }

    /**
     * 音频转换动作
     */
    @JvmStatic
    fun audioConverter(
        act: String, fileNum: String? = null, errorCode: String? = null, fileType: String? = null
    ) {
        // Each of the three optional values is dropped when it is null or empty.
        logEvent2(
            "audio_converter", "act" to act, "file_num" to fileNum
            , "error_code" to errorCode, "file_ype" to fileType
        )
    }

    /**
     * 批量操作动作
     */
    @JvmStatic
    fun batchOperation(
        act: String
    ) {
        // batch_operation carries act only.
        logEvent2(
            "batch_operation", "act" to act
        )
    }

    /**
     * 百变播放页动作
     */
    @JvmStatic
    fun coolMode(
        act: String, isState: String? = null, from: String? = null
    ) {
        // isState is sent under the key is, as in pageView.
        logEvent2(
            "cool_mode", "act" to act
            , "is" to isState, "from" to from
        )
    }

    /**
     * 封面清晰化相关动作记录
     */
    @JvmStatic
    fun coverClarify(
        act: String, state: String
    ) {
        // Both arguments are required; an empty state is still dropped.
        logEvent2(
            "cover_clarify", "act" to act, "state" to state
        )
    }

    @JvmStatic
    fun dynamicFeature(
        act: String, name: String? = null, from: String? = null, msg: String? = null
    ) {
        // name, from and msg are each optional and are sent only when non-empty.
        logEvent2(
            "dynamic_feature", "act" to act, "name" to name,
            "from" to from, "msg" to msg
        )
    }

    /**
     * 反馈相关动作
     */
    fun feedbackAction(
        act: String, from: String? = null, faq: String? = null
    ) {
        // from and faq are optional and are dropped when null or empty.
        logEvent2(
            "feedback_action", "act" to act, "from" to from, "faq" to faq
        )
    }

    /**
     * 修复歌曲信息动作记录
     */
    @JvmStatic
    fun fixAction(
        act: String, fixNum: String? = null, originalSong: String? = null, originalArtist: String? = null,
        afterSong: String? = null, afterArtist: String? = null, md5: String? = null, lyrics: String? = null,
        reason: String? = null, fixedNum: String? = null, from: String? = null
    ) {
        // after_covers and after_album are always null, so they never appear. md5 is sent under
        // the upper-case key MD5, unlike the md5 key used by songPlay and lyricsAction.
        logEvent2(
            "fix_action", "act" to act, "fix_num" to fixNum,
            "original_song" to originalSong, "original_artist" to originalArtist,
            "after_song" to afterSong, "after_artist" to afterArtist,
            "after_covers" to null,
            "after_album" to null,
            "MD5" to md5, "lyrics" to lyrics, "reason" to reason,
            "fixed_num" to fixedNum, "from" to from
        )
    }

    /**
     * 游戏相关事件记录
     */
    @JvmStatic
    fun game(
        act: String, from: String? = null, name: String? = null, id: Int? = null,
        show: String? = null, click: String? = null, offline: String? = null, msg: String? = null,
        cost: String? = null
    ) {
        // id is the only Int and is turned into text; where a pair sits in the list does not
        // affect which keys are kept.
        logEvent2(
            "game", "act" to act, "from" to from,
            "name" to name,"show" to show, "click" to click,
            "offline" to offline, "msg" to msg,
            "cost" to cost,"id" to id?.toString()
        )
    }

    /**
     * Banner动作
     */
    fun bannerAction(
        act: String
    ) {
        // A bare banner_action with act; an empty act leaves an event with no parameters.
        logEvent2(
            "banner_action", "act" to act
        )
    }

    /**
     * 同步Facebook事件
     */
    @JvmStatic
    fun logFacebookEvent(eventName: String) {
        // A new logger is created from the application context on each call, and the event is
        // logged by name with a null parameter bundle, so only the name reaches Facebook.
        AppEventsLogger.newLogger(AppContext.getAppContext()).logEvent(eventName, null);
        // The debug line is written only when SettingsStore.isDebugMode is on, and it does not
        // change what is sent.
        if (SettingsStore.isDebugMode) {
            Log.d("Ana-add", "fb: $eventName");
        }
    }

    /**
     * 同步Kochava事件，IN 时不发送
     */
    @JvmStatic
    fun logKochavaEvent(eventName: String) {
        // For the IN channel the method returns before building the event, so neither the send nor
        // the debug line happens.
        if (AppInfo.getChannel() == "IN") {
            return;
        }
        // The event is built from the name alone and sent at once; no parameters are attached.
        val event: EventApi = Event.buildWithEventName(eventName)
        event.send()
        if (SettingsStore.isDebugMode) {
            Log.d("Ana-add", "ko: $eventName");
        }
    }

    /**
     * 同步Firebase事件
     */
    @JvmStatic
    fun logFirebaseEvent(bundle: Bundle?, event: String) {

        // When CrashComponents.logger is null, the safe call skips sending. The debug line below is
        // still written, so a logged name does not prove the event was sent.
        val context = AppContext.getAppContext()
        // The context is fetched from AppContext on each call, and the bundle, which may be null,
        // is handed on without changes.
        CrashComponents.logger?.logEvent(context, event, bundle)

        if (SettingsStore.isDebugMode) {
            Log.d("Ana-add", "firebase: $event");
        }
    }

    /**
     * 收听记录动作
     */
    @JvmStatic
    fun listenRecord(
        act: String, tab: String? = null, by: String? = null
    ) {
        // tab and by are optional keys beside act.
        logEvent2(
            "listen_record", "act" to act, "tab" to tab,
            "by" to by
        )
    }

    /**
     * 锁屏动作
     */
    @JvmStatic
    fun lockScreen(
        act: String
    ) {
        // lock_screen carries act only.
        logEvent2(
            "lock_screen", "act" to act
        )
    }

    /**
     * 一起听相关动作
     * @param act：动作
     */
    @JvmStatic
    fun dalleZo(
        act: String, to: String? = null, type: String? = null, reason: String? = null
    ) {
        // Sends under the event name listen_together; from and room are fixed to null and so are
        // never sent.
        logEvent2(
            "listen_together", "act" to act, "from" to null,
            "room" to null,
            "to" to to, "type" to type, "reason" to reason
        )
    }

    /**
     * 歌词相关动作，包含歌曲信息
     */
    @JvmStatic
    fun lyricsAction(
        act: String, fileName: String, name: String, singer: String,
        album: String, searchName: String? = null, searchSinger: String? = null, lyrics: String? = null,
        md5: String, edit: String? = null, type: String? = null, costTime: String? = null,
        from: String? = null, platform: String? = null, fixName: String? = null, fixSinger: String? = null,
        dynamicLyrics: String? = null, changeInfo: String? = null
    ) {

        // Decoded as in songPlay, so file_name is sent without percent escapes.
        val file = Uri.decode(fileName)
        // This overload requires fileName, name, singer, album and md5, so a call that gives only
        // act and named display options resolves to the shorter lyricsAction below.
        logEvent2(
            "lyrics_action",
            "act" to act,
            "file_name" to file,
            "name" to name,
            "singer" to singer,
            "album" to album,
            "search_name" to searchName,
            "search_singer" to searchSinger,
            "lyrics" to lyrics,
            "md5" to md5,
            "edit" to edit,
            "type" to type,
            "cost_time" to costTime,
            "from" to from,
            "platform" to platform,
            "fix_name" to fixName,
            "fix_singer" to fixSinger,
            "dynamic_lyrics" to dynamicLyrics,
            "change_info" to changeInfo
        )
    }

    /**
     * 歌词相关动作
     */
    @JvmStatic
    fun lyricsAction(
        act: String, lyricsState: String? = null, alignment: String? = null,
        textSize: String? = null, state: String? = null, from: String? = null,lyricsIs: String? = null
    ) {

        // type is fixed to null; this form sends display settings such as alignment and text_size
        // instead of song data.
        logEvent2(
            "lyrics_action", "act" to act,
            "lyrics_state" to lyricsState,
            "type" to null,
            "alignment" to alignment,
            "text_size" to textSize,
            "state" to state,
            "from" to from,
            "lyrics_is" to lyricsIs
        )
    }

    @JvmStatic
    fun matchInfo(
        act: String
    ) {
        // match_info carries act only.
        logEvent2(
            "match_info", "act" to act
        )
    }

    @JvmStatic
    fun meAction(
        act: String, languageState: String? = null, perState: String? = null,
        type: String? = null, state: String? = null, lock: String? = null
    ) {
        // from is fixed to null. The order of state and type here does not matter, since each is
        // added under its own key.
        logEvent2(
            "me_action", "act" to act, "language_state" to languageState,
            "per_state" to perState, "state" to state, "type" to type, "from" to null,
            "lock" to lock
        )
    }

    @JvmStatic
    fun musicList(
        act: String, page: String? = null, sortState: String? = null, sortOrder: String? = null,
        from: String? = null
    ) {
        // play_type is always null, so music_list carries act plus any of page, sort_state,
        // sort_order and from.
        logEvent2(
            "music_list", "act" to act, "page" to page,
            "sort_state" to sortState,
            "sort_order" to sortOrder, "play_type" to null,
            "from" to from
        )
    }

    @JvmStatic
    fun oldGuid(
        act: String, page: String
    ) {
        // page is required, but an empty page is dropped like any other empty value.
        logEvent2(
            "old_guid", "act" to act, "page" to page
        )
    }

    /**
     * 限频发送百变模式打开的事件
     */
    @JvmStatic
    fun coolModeThrottled(act: String) {
        // hasElapsed judges from the stored last-report time whether the event may go out; when it
        // returns false the call does nothing.
        if (TimeUtils.hasElapsed(SettingsStore.dravoVoOpenReporterTime)) {
            // 记录本次上报时间
            SettingsStore.dravoVoOpenReporterTime = System.currentTimeMillis()
            // Uses the same cool_mode name as coolMode, but is is fixed to null and there is no
            // from key.
            logEvent2("cool_mode", "act" to act, "is" to null)
        }
    }


    // One event name with any number of key and value pairs. Values are sent as text, and null or
    // empty ones are dropped by sendEvent, so every wrapper below can name its full key set.

    @JvmStatic
    val instance: AnalyticsEvents
        get() = this

    /**
     * Each value is turned into text with toString, and null stays null, so sendEvent then drops
     * it; e.g. "count" to 3 becomes "count" to "3", and a value whose text is empty is dropped
     * too.
     */
    @JvmStatic
    fun event(eventName: String, vararg pairs: Pair<String, Any?>) {
        sendEvent(eventName, null, *pairs.map { it.first to it.second?.toString() }.toTypedArray())
    }

    /**
     * This logEvent and the aliases log, logEventWithParams, report, track, trace and the vararg
     * reportEvent all forward their pairs straight to event and behave the same.
     */
    @JvmStatic
    fun logEvent(eventName: String, vararg pairs: Pair<String, Any?>) = event(eventName, *pairs)

    /** A state the app reports once a day (e.g. "notification" with "1" when notifications are on). */
    @JvmStatic
    fun reportStatus(name: String, status: String) = event(name, "status" to status)

    @JvmStatic
    fun log(eventName: String, vararg pairs: Pair<String, Any?>) = event(eventName, *pairs)

    @JvmStatic
    fun logEventWithParams(eventName: String, vararg pairs: Pair<String, Any?>) = event(eventName, *pairs)

    @JvmStatic
    fun report(eventName: String, vararg pairs: Pair<String, Any?>) = event(eventName, *pairs)

    @JvmStatic
    fun track(eventName: String, vararg pairs: Pair<String, Any?>) = event(eventName, *pairs)

    /**
     * The positional order is from, type, value, host, target, reason, action, url; the rest are
     * given by name.
     */
    @JvmStatic
    fun logEvent(
        name: String = "", from: Any? = null, type: Any? = null, value: String? = null,
        host: String? = null, target: String? = null, reason: String? = null, action: String? = null,
        url: String? = null, count: String? = null, count1: String? = null, count2: String? = null,
        count3: String? = null, errorMessage: String? = null, pName: String? = null,
        sTab: String? = null, pV: String? = null, actionFrom: String? = null
    ) = event(
        name, "from" to from, "type" to type, "value" to value, "host" to host, "target" to target,
        "reason" to reason, "action" to action, "url" to url, "count" to count, "count1" to count1,
        "count2" to count2, "count3" to count3, "error_message" to errorMessage, "p_name" to pName,
        "s_tab" to sTab, "p_v" to pV, "action_from" to actionFrom
    )

    /** Without a name, the key or else the action names the event. */
    @JvmStatic
    fun reportEvent(
        eventName: String = "", from: String? = null, count: String? = null, type: String? = null,
        productId: String? = null, reason: String? = null, pageType: String? = null, url: String? = null,
        event: String? = null, detail: String? = null, providerId: String? = null,
        action: String? = null, source: String? = null, md5: String? = null, key: String? = null
    ) = event(
        eventName.ifEmpty { key ?: action.orEmpty() }, "from" to from, "count" to count,
        "type" to type, "product_id" to productId, "reason" to reason, "page_type" to pageType,
        "url" to url, "event" to event, "detail" to detail, "provider_id" to providerId,
        "act" to action, "source" to source, "md5" to md5
    )

    /**
     * Uses eventName as given. The named-argument reportEvent above instead falls back to key and
     * then to action when its name is empty, e.g. key null and action "tap" give the event name
     * "tap".
     */
    @JvmStatic
    fun reportEvent(eventName: String, vararg pairs: Pair<String, Any?>) = event(eventName, *pairs)

    /**
     * gameId and widgetId accept any type and are sent as their toString text, e.g. 42 as "42".
     */
    @JvmStatic
    fun report(
        event: String, from: String? = null, style: String? = null, state: String? = null,
        item: String? = null, act: String? = null, title: String? = null, gameId: Any? = null,
        jump: String? = null, duration: String? = null, reason: String? = null, code: String? = null,
        toCode: String? = null, toAid: String? = null, widgetId: Any? = null
    ) = event(
        event, "from" to from, "style" to style, "state" to state, "item" to item, "act" to act,
        "title" to title, "game_id" to gameId, "jump" to jump, "duration" to duration,
        "reason" to reason, "code" to code, "to_code" to toCode, "to_aid" to toAid,
        "widget_id" to widgetId
    )

    /**
     * duration accepts any type and is sent through toString; the other three are text.
     */
    @JvmStatic
    fun track(
        eventName: String, page: String? = null, duration: Any? = null, type: String? = null,
        encode: String? = null
    ) = event(eventName, "page" to page, "duration" to duration, "type" to type, "encode" to encode)

    /**
     * Sends the name with only a page key.
     */
    @JvmStatic
    fun trackEvent(eventName: String, page: String? = null) = event(eventName, "page" to page)

    /**
     * from, type and reason are each dropped when unset.
     */
    @JvmStatic
    fun reportAction(eventName: String, from: String? = null, type: String? = null, reason: String? = null) =
        event(eventName, "from" to from, "type" to type, "reason" to reason)

    /**
     * Sends the name with only a state key.
     */
    @JvmStatic
    fun logAction(eventName: String, state: String? = null) = event(eventName, "state" to state)

    /**
     * reportShow, reportClick, reportPageShow, logDetailedEvent and logSimple each send the bare
     * name with no parameters.
     */
    @JvmStatic
    fun reportShow(eventName: String) = event(eventName)

    @JvmStatic
    fun reportClick(eventName: String) = event(eventName)

    @JvmStatic
    fun reportPageShow(eventName: String) = event(eventName)

    @JvmStatic
    fun logDetailedEvent(eventName: String) = event(eventName)

    @JvmStatic
    fun logSimple(eventName: String) = event(eventName)

    /**
     * logPage and logPageEvent both send page_show with page, while logPageView sends page_view
     * instead.
     */
    @JvmStatic
    fun logPage(page: String) = event("page_show", "page" to page)

    @JvmStatic
    fun logPageEvent(page: String) = event("page_show", "page" to page)

    @JvmStatic
    fun logPageView(page: String) = event("page_view", "page" to page)

    /**
     * sortFrom is sent under the key from, not sort_from.
     */
    @JvmStatic
    fun logSort(eventName: String, sortType: String? = null, sortFrom: String? = null) =
        event(eventName, "sort_type" to sortType, "from" to sortFrom)

    /**
     * Goes through logEvent2 under listening_room but with the key song_count, whereas
     * listeningRoom sends song_num.
     */
    @JvmStatic
    fun logRoomAction(action: String, songCount: String? = null) =
        logEvent2("listening_room", "act" to action, "song_count" to songCount)

    /**
     * from has no default, so it must be given, though null is accepted and then dropped.
     */
    @JvmStatic
    fun speedWinEvent(eventName: String, from: String?, speed: String? = null) =
        event(eventName, "from" to from, "speed" to speed)

    /**
     * from and type must be passed, but a null or empty value for either is dropped.
     */
    @JvmStatic
    fun reportDirectionalSearch(
        eventName: String, from: String?, type: String?, state: String? = null,
        host: String? = null, organic: String? = null
    ) = event(eventName, "from" to from, "type" to type, "state" to state, "host" to host, "organic" to organic)

    /**
     * The state and status keys both exist here and are sent independently when set.
     */
    @JvmStatic
    fun logClickEvent(
        eventName: String, from: String? = null, type: String? = null, value: String? = null,
        state: String? = null, status: String? = null, reason: String? = null
    ) = event(
        eventName, "from" to from, "type" to type, "value" to value, "state" to state,
        "status" to status, "reason" to reason
    )

    /**
     * source, type, state and from are each optional.
     */
    @JvmStatic
    fun logItemEvent(
        eventName: String, source: String? = null, type: String? = null, state: String? = null,
        from: String? = null
    ) = event(eventName, "source" to source, "type" to type, "state" to state, "from" to from)

    /** Keys and values alternate: key1, value1, key2, value2 and so on. */
    @JvmStatic
    fun logKeyValues(eventName: String, vararg keyValues: String?) =
        event(eventName, *keyValues.toList().chunked(2).filter { it.size == 2 }
            .map { (it[0] ?: "") to it[1] }.toTypedArray())

    /**
     * productId and pageType are sent under the snake_case keys product_id and page_type.
     */
    @JvmStatic
    fun logSubscribeEvent(
        eventName: String, from: String? = null, productId: String? = null, reason: String? = null,
        pageType: String? = null
    ) = event(
        eventName, "from" to from, "product_id" to productId, "reason" to reason,
        "page_type" to pageType
    )

    /**
     * md5 wins when it is non-null; otherwise fixAction_song_md5 fills the md5 key, e.g. md5 null
     * and fixAction_song_md5 "ab" send md5=ab. The fixAction_ prefix is dropped from the sent key
     * names.
     */
    @JvmStatic
    fun logFixEvent(
        event_name: String, num: String? = null, md5: String? = null,
        fixAction_song_md5: String? = null, fixAction_ad_id: String? = null,
        fixAction_ad_type: String? = null, fixAction_song_name: String? = null,
        fixAction_singer: String? = null, fixAction_lyrics_have: String? = null,
        fixAction_song_num: String? = null
    ) = event(
        event_name, "num" to num, "md5" to (md5 ?: fixAction_song_md5), "ad_id" to fixAction_ad_id,
        "ad_type" to fixAction_ad_type, "song_name" to fixAction_song_name,
        "singer" to fixAction_singer, "lyrics_have" to fixAction_lyrics_have,
        "song_num" to fixAction_song_num
    )

    /**
     * songName goes to name, artist to singer and searchTitle to search_name; title is a separate
     * key.
     */
    @JvmStatic
    fun logLyricsSearch(
        eventName: String, title: String?, songName: String?, artist: String?, album: String?,
        searchTitle: String?, searchArtist: String?, md5: String? = null, reason: String? = null,
        duration: String? = null, from: String? = null, source: String? = null
    ) = event(
        eventName, "title" to title, "name" to songName, "singer" to artist, "album" to album,
        "search_name" to searchTitle, "search_singer" to searchArtist, "md5" to md5,
        "reason" to reason, "duration" to duration, "from" to from, "source" to source
    )

    /** An event with the entrance the app was started from (app_start_duration). */
    @JvmStatic
    fun logEventDetailed(eventName: String, entrance: String? = null) = event(eventName, "entrance" to entrance)

    /** The automatic lyrics search after a song fix: started, failed or succeeded. */
    @JvmStatic
    fun reportLyricsEvent(
        eventName: String, title: String?, songName: String?, artist: String?, album: String?,
        searchName: String?, searchSinger: String?, md5: String? = null, error_code: String? = null,
        consume: String? = null, source: String? = null, site: String? = null
    ) = event(
        eventName, "title" to title, "name" to songName, "singer" to artist, "album" to album,
        "search_name" to searchName, "search_singer" to searchSinger, "md5" to md5,
        "error_code" to error_code, "consume" to consume, "source" to source, "site" to site
    )

    /** The result of a purchase ("premium_suc" / "premium_fail") as a premium event. */
    @JvmStatic
    /** Leaving a player page ([event], e.g. "player_exit"), with the page's [scene]: music or room. */
    fun logExitEvent(event: String, scene: String) = logEvent2(event, "scene" to scene)

    /**
     * Sends the premium event as premiumAction does, but the source argument goes under from, and
     * order_id and result are extra keys.
     */
    fun logPurchaseResult(
        act: String, sku: String, orderId: String? = null, result: String? = null, source: String? = null
    ) = logEvent2(
        "premium", "act" to act, "sku" to sku, "order_id" to orderId, "result" to result, "from" to source
    )

    /**
     * copyText is sent under lyrics and searchTerm under search_name; all nine arguments must be
     * given, though any of them may be null.
     */
    @JvmStatic
    fun trackEventWithParams(
        eventName: String, title: String?, songName: String?, artist: String?, album: String?,
        source: String?, searchTerm: String?, copyText: String?, md5: String?
    ) = event(
        eventName, "title" to title, "name" to songName, "singer" to artist, "album" to album,
        "source" to source, "search_name" to searchTerm, "lyrics" to copyText, "md5" to md5
    )

    /**
     * The overload without a count forwards the pairs with count null, the same as logEvent2.
     */
    @JvmStatic
    fun sendEvent(eventName: String, vararg pairs: Pair<String, String?>) = sendEvent(eventName, null, *pairs)

    /**
     * Sends only a from key; with from null the event goes out with no parameters.
     */
    @JvmStatic
    fun sendEvent(eventName: String, from: String? = null) = event(eventName, "from" to from)

    @JvmStatic
    fun trace(eventName: String, vararg pairs: Pair<String, Any?>) = event(eventName, *pairs)

    /**
     * message is the single key sent.
     */
    @JvmStatic
    fun log(eventName: String, message: String? = null) = event(eventName, "message" to message)

    /** Keys and values alternate, as in logKeyValues. */
    @JvmStatic
    fun logArgs(eventName: String, vararg keyValues: String?) = logKeyValues(eventName, *keyValues)

    /**
     * Each map entry becomes one pair in the map's iteration order, and event then turns the
     * values into text.
     */
    @JvmStatic
    fun logMap(eventName: String, params: Map<String, Any?>) =
        event(eventName, *params.entries.map { it.key to it.value }.toTypedArray())

    /**
     * Both values are required here, but an empty url is still dropped.
     */
    @JvmStatic
    fun openUrl(from: String, url: String) = event("open_url", "from" to from, "url" to url)

    /** An event to fill with addParam and send later; see sendEvent. */
    @JvmStatic
    fun create(eventName: String) = createAction(eventName)

    /** The Firebase logger, once the app has set one. */
    @JvmStatic
    val tracker
        get() = CrashComponents.logger
}

/** AnalyticsEvents.logEvent for callers that import it as a plain function. */
fun logEvent(eventName: String, from: String? = null) = AnalyticsEvents.logEvent(eventName, from)

/** AnalyticsEvents.trackEvent for callers that import it as a plain function. */
fun trackEvent(eventName: String, page: String? = null) = AnalyticsEvents.trackEvent(eventName, page)
