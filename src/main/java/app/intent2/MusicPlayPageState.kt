package app.intent2

/**
 * Starts hidden with anim and dragEnable on; FlagSource flags read these three fields directly.
 */
data class MusicPlayPageState(
    val visible: Boolean = false,
    val anim: Boolean = true,
    val dragEnable: Boolean = true,
    val params: MusicPlayDetailsParams = MusicPlayDetailsParams(),
    /** Whether an ad is showing over the page (setMusicInAdShown). */
    val isAdShown: Boolean = false
) : FlagSource
{
    override fun isEnabled(): Boolean = visible
    override fun isVisible(): Boolean = dragEnable
    override fun isLoading(): Boolean = anim
}
