/*
 * While the helper's particles list is below maxCount, adds each point as (x, (height - y) /
 * scale) without any check.
 */
package app.particle

/**
 * 不校验
 */
class ParticleSpawnAll(private val state: AnimationHelper) : (Pair<Number, Number>) -> Unit {
    override fun invoke(point: Pair<Number, Number>) {
        if (state.particles.size < state.maxCount) {
            val point2 = state.height - point.second.toFloat()
            state.particles.add(Pair(point.first, point2 / state.scale))
        }
    }
}
