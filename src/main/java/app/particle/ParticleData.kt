package app.particle

import android.animation.ValueAnimator
import android.graphics.PointF

// 粒子数据
data class ParticleData(
    val startPointF: PointF,
    val endPointF: PointF,
    val controlPointF1: PointF,
    val controlPointF2: PointF,
    var size: Float,
    var size2: Float,
    var isEffective: Boolean,
    var valueAnimator: ValueAnimator?,
    var currFraction: Float,
    var tag: String = ""
) {
    /**
     * This creates an idle slot with zeroed points, no animator and isEffective false.
     * ParticleEmitter.emit fills it in before use.
     */
    constructor() : this(
        PointF(),
        PointF(),
        PointF(),
        PointF(),
        0f,
        0f,
        false,
        null,
        0f
    )

    // The names the renderers use for the slot's state.
    @set:JvmName("setEffectiveFlag")
    var effective: Boolean
        get() = isEffective
        set(value) { isEffective = value }

    var animator: ValueAnimator?
        get() = valueAnimator
        set(value) { valueAnimator = value }

    var currentFraction: Float
        get() = currFraction
        set(value) { currFraction = value }

    /** PeakWaveRenderer's names for the slot (its emission is ParticleEmitter.emit, inlined by R8). */
    val start: PointF get() = startPointF
    val end: PointF get() = endPointF
    val control1: PointF get() = controlPointF1
    val control2: PointF get() = controlPointF2

    var active: Boolean
        get() = isEffective
        set(value) { isEffective = value }

    /** ArcSweepRenderer's name for the fraction of the previous frame. */
    var lastFraction: Float
        get() = currFraction
        set(value) { currFraction = value }
}
