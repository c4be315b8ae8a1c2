package dallezo

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import app.config5.AppInfo
import app.context.AppContext
import app.dallezo.DalleZoManager
import app.dallezo.ReactionConfig
import app.dallezo.StartDalleZoCoroutine
import app.dallezo.ViewModelStores
import app.dallezo.sendChat
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.music.MusicController
import app.musicplay.MusicPlayViewModel
import app.room.RoomUrl
import app.segment.SegmentManager
import app.share.ShareAppInfo
import app.ui.widget.ExitDialogCallback
import app.ui.widget.JoinDalleZoPage
import deeplink.ConfigSourceHandler
import deeplink2.DeepLinkParser
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * One phone of a listen-together session, as ListenTogetherTest drives it: each call runs this phone's copy of the
 * app (the test's own for the first phone, testsupport.SecondPhone's for the second), as its pages would.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
class ListenTogetherPhone : ListenTogetherTest.Phone {
    /** The player page's view model, in the store the page keeps it in (received chat shows there). */
    private val player by lazy { ViewModelProvider(ViewModelStores.getOrCreate("music_play"))[MusicPlayViewModel::class.java] }
    private var page: ComponentActivity? = null

    override fun naid(): String = AppInfo.getDeviceId()

    override fun play(path: String, md5: String) {
        MusicController.playList(listOf(com.raldanor.musicplayer.entity.MusicPlayInfo(id = md5, duration = 180_000, path = path, title = "Song", md5 = md5)), 0)
        waitFor { MusicController.getPlayInfoFlow().value?.md5 == md5 }
    }

    override fun invite(): String? {
        player
        val started = GlobalScope.async(Dispatchers.IO) { StartDalleZoCoroutine()() }
        waitFor { started.isCompleted }
        if (started.getCompleted() == null) return null
        ShareInviteLambda {}(ShareAppInfo("copy_text", "", "Copy link", null, null))
        val clipboard = AppContext.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.getItemAt(0)?.text?.toString()
    }

    override fun open(link: String): List<String> {
        testsupport.runPendingComposeFrame()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also { page = it }
        ConfigSourceHandler(DeepLinkParser.parse(Uri.parse(link))!!).launch(activity)
        activity.setContent { JoinDalleZoPage() }
        // The join page closes itself (the title is cleared) when the join is made, or shows why it isn't.
        val loading = activity.getString(com.raldanor.musicplayer.R.string.loading)
        waitFor { PlayerUiState.title.value.isEmpty() || testsupport.windowNodes().flatMap { testsupport.texts(it) }.any { it != loading } }
        if (PlayerUiState.title.value.isNotEmpty()) return testsupport.windowNodes().flatMap { testsupport.texts(it) }
        // In the session the phone shows the player page (as a tap on the play bar opens it), where chat shows.
        player
        HomePagerRouter.navigate(app.intent2.MusicPlayPage.route)
        return emptyList()
    }

    override fun connected(): Boolean = DalleZoManager.isConnected()

    override fun playing(): Pair<String, Long>? {
        waitFor { MusicController.getPlayInfoFlow().value?.md5.orEmpty().isNotEmpty() }
        val md5 = MusicController.getPlayInfoFlow().value?.md5 ?: return null
        return md5 to MusicController.getDuration(false)
    }

    override fun cached(md5: String): ByteArray? {
        // The player's cover loader (RoomCoverInterceptor) asks RoomUrl for the playing song, which starts its segments.
        val song = MusicController.getPlayInfoFlow().value ?: return null
        val started = GlobalScope.async(Dispatchers.IO) { RoomUrl.loadUrl(song.path, song.id) }
        waitFor { started.isCompleted }
        val file = { SegmentManager.segmentCache().get(md5)?.getCacheInfo()?.path?.let { File(it) } }
        waitFor { (file()?.length() ?: 0) > 0 && SegmentManager.segmentCache().get(md5)!!.getCacheInfo().cacheRanges.isNotEmpty() }
        return file()?.readBytes()
    }

    override fun chat() = player.sendChat(ReactionConfig.getEmojiItems()[0], true)

    override fun chatShown(): Boolean {
        waitFor { player.dialogState.showDalleZoDisplayMsgView }
        return player.dialogState.showDalleZoDisplayMsgView
    }

    override fun leave() {
        ExitDialogCallback(true)
        waitFor { !DalleZoManager.isActive() }
    }

    override fun partnerLeftPrompt(): Boolean {
        waitFor { PlayerUiState.isSearching.value }
        return PlayerUiState.isSearching.value
    }

    override fun close() {
        if (DalleZoManager.isActive()) DalleZoManager.release()
        page?.finish()
    }

    private fun waitFor(millis: Long = 60_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
