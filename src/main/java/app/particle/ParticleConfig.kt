/*
 * Describes one particle group: its size ratio, its end height in stepHeight units, its travel
 * direction, an optional tag and its animation duration in milliseconds.
 */
package app.particle

/**
 * 粒子配置
 */
data class ParticleConfig(
    val sizeRatio: Float,
    var endHeightRatio: Float,
    val direction: ParticleDirection,
    val tag: String = "",
    var animDuration: Int
)
{
    /** The untagged form most renderers configure their groups with. */
    constructor(sizeRatio: Float, endHeightRatio: Float, direction: ParticleDirection, animDuration: Int) :
        this(sizeRatio, endHeightRatio, direction, "", animDuration)

    /**
     * Alias of animDuration: setting either one changes the same value.
     */
    var duration: Int
        get() = animDuration
        set(value) { animDuration = value }
}
