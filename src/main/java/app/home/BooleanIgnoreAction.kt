/*
 * Boolean callback whose invoke ignores its argument and has no effect.
 */
package app.home

object BooleanIgnoreAction : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
    }

}
