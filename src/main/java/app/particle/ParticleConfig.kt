package app.particle

/**
 * 粒子配置
 */
data class ParticleConfig @JvmOverloads constructor(
    val sizeRatio: Float,
    var endHeightRatio: Float,
    val direction: DeleteAdapter,
    val tag: String = "",
    var animDuration: Int
)
