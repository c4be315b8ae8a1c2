/*
 * Closed set of UI events; three carry a show flag, and ShowBottomCopyTipsEvent defaults it to
 * true.
 */
package app.music.ui

sealed class UiEvent {
    data class ShowCopyDialogEvent(val isShow: Boolean) : UiEvent()

    data class SaveLyricsAction(val searchName: String, val searchSinger: String) : UiEvent()

    data class ShowBottomCopyTipsEvent(val isShow: Boolean = true) : UiEvent()

    data class ShowLyricGuideEvent(val isShow: Boolean) : UiEvent()
}
