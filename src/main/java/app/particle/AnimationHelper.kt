package app.particle

import com.raldanor.base.utils.ScreenUtils
import java.util.Random

/**
 * Turns the edge points a render draws (x, y in screen pixels) into the points a particle renderer
 * emits from: (x, height above the bottom edge in units of [scale]), at most [maxCount] of them.
 */
class AnimationHelper {
    val width = ScreenUtils.getRealScreenWidth().toFloat()
    val height = ScreenUtils.getRealScreenHeight().toFloat()
    val scale = height / 9
    val maxCount = 40
    val random = Random()
    val particles = ArrayList<Pair<Number, Number>>()

    private fun spawn(points: List<Pair<Number, Number>>, spawner: (Pair<Number, Number>) -> Unit): ArrayList<Pair<Float, Float>> {
        particles.clear()
        points.forEach(spawner)
        return particles.mapTo(ArrayList()) { it.first.toFloat() to it.second.toFloat() }
    }

    /** Every point, up to maxCount. */
    fun buildSegments(points: List<Pair<Number, Number>>) = spawn(points, ParticleSpawnAll(this))

    /** Points kept with a chance that is highest at the middle of the screen. */
    fun toParticlePoints(points: List<Pair<Number, Number>>) = spawn(points, ParticleSpawnFilter(this))

    fun computeParticles(points: List<Pair<Number, Number>>) = toParticlePoints(points)

    fun samplePoints(points: List<Pair<Number, Number>>) = toParticlePoints(points)
}
