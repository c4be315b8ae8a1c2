/*
 * Immutable screen state that is replaced wholesale via copy; useClarify defaults to false.
 */
package clarify

data class CoverClarifyViewState(
    val pageStep: Int,
    val loadResult: Boolean,
    val useClarify: Boolean = false,
)
