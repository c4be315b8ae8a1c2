/*
 * Produces a float that moves through a list of keyframe values over time. start records the clock
 * and splits the duration into equal segments. Each sample call reads the elapsed time, picks the
 * current segment and blends its two end values through the interpolator. Nothing advances between
 * calls: the value changes only when sample is polled, and before start it keeps returning the
 * last value. Looping wraps elapsed time by the duration, while a non-looping run settles on the
 * last keyframe.
 */
package app.animation

import android.animation.TimeInterpolator
import android.os.SystemClock
import android.view.animation.LinearInterpolator

internal class KeyframeValueAnimator {
    var interpolator: TimeInterpolator = LinearInterpolator()
    /**
     * Keyframes are spaced evenly, so with three values and a 2000 ms duration each segment lasts
     * 1000 ms.
     */
    var values: FloatArray = floatArrayOf(1.0f)
    var duration = 2000
    /**
     * Fixed at construction, and the no-argument constructor always loops.
     */
    private val loop: Boolean
    private var startTime: Long = 0 // 绘制开始计时
    private var running = false //是否运行中，为true时计算插值下一帧数值
    private var segmentDuration //设置两点之间，相差的时间
            = 0f
    private var currentValue //单项属性动画的当前值
            = 0f
    var sampling // 最近一次采样是否在数值计算状态
            = false
        private set

    constructor() {
        loop = true
    }

    internal constructor(
        defaultInterpolator: TimeInterpolator,
        defaultDuration: Int,
        defaultValues: FloatArray,
        defaultLoop: Boolean
    ) {
        interpolator = defaultInterpolator
        duration = defaultDuration
        values = defaultValues
        loop = defaultLoop
    }

    /**
     * 获取当前值,如果调用[start]则从头开始
     * 根据[start]的时间和关键帧，计算出当前数值的位置，返回属性变换数值
     */
    fun sample(): Float {
        if (!running) {
            sampling = false
            return currentValue
        }
        sampling = true
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val animTime = elapsedRealtime - startTime
        // 动画执行时间，超过执行时间
        if (!loop && animTime >= duration) {
            // A non-looping run stops here, and later sample calls return this last keyframe with
            // sampling false.
            currentValue = values.last()
            running = false
            return currentValue
        }
        // 进行插值
        val range = (animTime % duration).toInt()
        // Example: duration 2000, three values, segment 1000. At animTime 3500, range is 1500 and
        // position is 1, rate is 0.5, so the result lies between values[1] and values[2] as the
        // interpolator shapes it.
        val position: Int = (range / segmentDuration).toInt()
        // 设置比例参数
        val rate = animTime % segmentDuration / segmentDuration
        currentValue = rate
        val interpolation = interpolator.getInterpolation(rate)
        currentValue =
            values[position] + (values[position + 1] - values[position]) * interpolation
        return currentValue
    }

    /**
     * 开始动画，或者重新开始动画
     */
    fun start() {
        startTime = SystemClock.elapsedRealtime()
        running = true
        // This is recomputed on every start, so changes made to duration or values before start
        // take effect.
        segmentDuration = duration.toFloat() / (values.size - 1)
    }
}
