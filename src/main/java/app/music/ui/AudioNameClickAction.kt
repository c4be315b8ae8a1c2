/*
 * Click callback that passes the bound audio's id to onClick.
 */
package app.music.ui

class AudioNameClickAction(
    val onClick: (String) -> Unit,
    val audioInfo: UIAudioInfo
) : () -> Unit {

    override fun invoke() {
        onClick(audioInfo.id)
    }
}
