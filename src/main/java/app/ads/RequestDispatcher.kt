/*
 * Each call hands dispatcher.g a q0.f_2 built from null and config, plus a8.b_2(5).
 */
package app.ads

internal class RequestDispatcher(private val config: y7.c_2, private val dispatcher: z7.d_2) : Function0<Unit> {
    override fun invoke() {
        dispatcher.g(q0.f_2(null, config), a8.b_2(5))
    }
}
