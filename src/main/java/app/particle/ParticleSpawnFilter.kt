/*
 * Stores points as (x, (height - y) / scale) while below maxCount, keeping each one only with
 * probability equal to its closeness to the horizontal centre.
 */
package app.particle

import kotlin.math.abs

/**
 * 粒子过滤
 */
class ParticleSpawnFilter(private val state: AnimationHelper) : (Pair<Number, Number>) -> Unit {
    override fun invoke(point: Pair<Number, Number>) {
        if (state.particles.size < state.maxCount) {
            val pointF = point.first.toFloat()
            val center = state.width / 2
            var public = (center - abs(center - pointF)) / center
            // At the centre, 1 drops to 0.9, so even central points are sometimes skipped.
            if (public > 0.8) {
                public -= .1f
            }
            if (public > state.random.nextFloat()) {
                val bottom = state.height - point.second.toFloat()
                state.particles.add(Pair(point.first, bottom / state.scale))
            }
        }
    }
}
