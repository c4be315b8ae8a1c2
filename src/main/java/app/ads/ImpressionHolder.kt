/*
 * Pairs an optional c3_2 with an optional CBError.b_2, and either or both may be null.
 */
package app.ads

import com.chartboost.sdk.impl.c3_2
import com.chartboost.sdk.internal.Model.CBError

internal data class ImpressionHolder(
    val impression: c3_2?,
    val error: CBError.b_2?
)
