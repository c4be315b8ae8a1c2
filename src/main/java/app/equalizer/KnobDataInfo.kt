/*
 * Bundles a knob's index, its name and description resource ids, and its report string.
 */
package app.equalizer

data class KnobDataInfo(
    val index: Int,
    val nameResId: Int,
    val reportStr: String,
    val descResId: Int,
)
