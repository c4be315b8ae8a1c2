/*
 * Handles taps on annotated text. Given a character offset, it acts only when a click_to_view
 * annotation covers that offset and room info is available, then opens the room detail and runs
 * the after-click callback.
 */
package app.ui.widget

import androidx.compose.ui.text.AnnotatedString
import app.intent2.HomePagerRouter
import app.music.MusicController
import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest
import app.util.AnalyticsEvents

/**
 * 文本中 click_to_view 标注的点击处理器
 *
 * @param text 带点击标注的文本
 * @param viewModel MusicPlayViewModel实例
 * @param onAfterClick 点击后的回调
 */
class RoomItemClickHandler(
    private val text: AnnotatedString,
    private val viewModel: MusicPlayViewModel,
    private val onAfterClick: () -> Unit
) : (Int) -> Unit {
    /**
     * While an ad or room is playing, the detail opens inside the play screen through the view
     * model. Otherwise the router navigates to the listening room page. onAfterClick runs only
     * when both early returns are passed.
     */
    override fun invoke(index: Int) {
        // 获取点击位置的标注
        text.getStringAnnotations("click_to_view", index, index).firstOrNull() ?: return
        // 获取房间信息
        val roomInfo = MusicController.roomInfo.value ?: return
        
        // 处理房间详情导航
        if (HomePagerRouter.isAdOrRoomPlaying()) {
            AnalyticsEvents.logEvent(
                eventName = "listen_room_detail_click",
                source = "listen_queue"
            )
            viewModel.dispatch(
                UiRequest.ShowRoomPlaylistDetail(true)
            )
        } else {
            HomePagerRouter.navigateToListeningRoomDetail(roomInfo, "listen_queue")
        }
        // 执行回调
        onAfterClick()
    }
}
