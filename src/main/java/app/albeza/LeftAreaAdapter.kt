/*
 * Wraps a WaveRenderer as a four-argument function that forwards every call to
 * generateLeftAreaData and returns its result unchanged.
 */
package app.albeza

class LeftAreaAdapter(private val renderer: WaveRenderer<out Any>) :
    (Int, Float, Float, Boolean) -> Any {
    override fun invoke(p1: Int, p2: Float, p3: Float, p4: Boolean): Any {
        return renderer.generateLeftAreaData(p1, p2, p3, p4)
    }
}
