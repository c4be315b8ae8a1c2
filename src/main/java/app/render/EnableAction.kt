/*
 * Each invocation calls h(true) on the controller and returns true.
 */
package app.render

import n0.g2_2

internal class EnableAction(
    private val controller: g2_2,
) : Function0<Boolean> {

    override fun invoke(): Boolean {
        controller.h(true)
        return true
    }
}
