package ranges

import app.activityresult.j_2
import kotlin.random.Random

fun Int.until(to: Int): IntRange {
    // to - 1 would wrap to Int.MAX_VALUE here, so the empty range is returned instead. Example:
    // 3.until(5) is 3..4.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return this .. (to - 1)
}

public fun Float.coerceAtLeast(minimumValue: Float): Float {
    return if (this < minimumValue) minimumValue else this
}

/**
 * Ensures that this value is not greater than the specified [maximumValue].
 *
 * @return this value if it's less than or equal to the [maximumValue] or the [maximumValue] otherwise.
 */
public fun Float.coerceAtMost(maximumValue: Float): Float {
    return if (this > maximumValue) maximumValue else this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
public fun Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
    // Equal bounds are allowed and return that bound. A NaN receiver fails both comparisons and
    // comes back unchanged.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
public fun Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
public fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified [range].
 *
 * @return this value if it's in the [range], or [range.start] if this value is less than [range.start], or [range.endInclusive] if this value is greater than [range.endInclusive].
 */
public fun <T : Comparable<T>> T.coerceIn(range: ClosedFloatingPointRange<T>): T {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    // Clamps only when the value is strictly outside by the range's own comparison. A value
    // ordered equal to a bound is returned as it is.
    return when {
        range.lessThanOrEqual(this, range.start) && !range.lessThanOrEqual(range.start, this) -> range.start
        range.lessThanOrEqual(range.endInclusive, this) && !range.lessThanOrEqual(this, range.endInclusive) -> range.endInclusive
        else -> this
    }
}

/**
 * Returns a random value in this range using the specified source of randomness.
 */
public fun IntRange.random(random: Random.Default): Int =
    try {
        // An IllegalArgumentException from j_2.v is rethrown as NoSuchElementException with the
        // same message.
        j_2.v(random, this)
    } catch (e: IllegalArgumentException) {
        throw NoSuchElementException(e.message)
    }

/**
 * Returns a progression that goes over the same range in the opposite direction with the same step.
 */
public fun IntRange.reversed(): IntProgression {
    // Example: 1..5 becomes 5 down to 1 with step -1.
    return IntProgression.fromClosedRange(last, first, -step)
}

/**
 * Returns a progression that goes over the same range with the given step.
 */
public infix fun IntRange.step(step: Int): IntProgression {
    // Zero or negative steps are rejected.
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    // The sign follows this range's direction. fromClosedRange trims last to a reachable value:
    // 1..9 step 3 gives 1, 4, 7.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}
