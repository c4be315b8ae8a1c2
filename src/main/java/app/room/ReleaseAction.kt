package app.room

import c2.a5_2
import h1.z_2

class ReleaseAction(
    val vs: a5_2?,
    val handle: z_2
) : Function0<Unit> {
    /**
     * A null vs is skipped; handle.b runs after it in either case.
     */
    override fun invoke() {
        vs?.a()
        handle.b()
    }
}
