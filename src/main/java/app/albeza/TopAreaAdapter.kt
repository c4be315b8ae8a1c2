package app.albeza

/**
 * Lets the top-edge generator be passed wherever an (Int, Float, Float, Boolean) -> Any function
 * is expected. The arguments are passed on unchanged.
 */
class TopAreaAdapter(private val renderer: WaveRenderer) :
    (Int, Float, Float, Boolean) -> Any {
    override fun invoke(p1: Int, p2: Float, p3: Float, p4: Boolean): Any {
        return renderer.generateTopAreaData(p1, p2, p3, p4)
    }
}
