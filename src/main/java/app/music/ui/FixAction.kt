/*
 * Sealed set of actions a fix screen can receive: a wrong-fix report, show or hide toggles for the
 * cover, album, lyrics and unfix-reason dialogs, and new audio fix data.
 */
package app.music.ui

sealed class FixAction {
    data class FixWrongReporter(val act: String) : FixAction()

    data class ShowCoverDialogAction(
        val isShow: Boolean
    ) : FixAction()

    data class ShowAlbumDialogAction(
        val isShow: Boolean
    ) : FixAction()

    data class ShowLyricsDialogAction(
        val isShow: Boolean
    ) : FixAction()

    data class ShowUnFixReasonDialog(val isShow: Boolean, val fromIgnore: Boolean) : FixAction()

    data class UpdateFixAudioInfo(
        val audioFixData: AudioFixData
    ) : FixAction()
}
