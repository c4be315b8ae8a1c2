/*
 * A float callback that accepts any value and ignores it.
 */
package app.share

object ShareMusicPageFloatIgnorer : Function1<Float, Unit> {
    override fun invoke(value: Float) {}
}
