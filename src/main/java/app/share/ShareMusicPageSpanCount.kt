/*
 * Supplies the constant 2 wherever a no-argument Int provider is needed.
 */
package app.share

object ShareMusicPageSpanCount : Function0<Int> {
    override fun invoke(): Int {
        return 2
    }
}
