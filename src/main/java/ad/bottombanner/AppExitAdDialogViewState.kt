/*
 * Holds whether the exit ad dialog shows, plus its placement id and layout.
 */
package ad.bottombanner

data class AppExitAdDialogViewState(
    val show: Boolean = false,
    val placeId: String = "",
    val layoutId: Int = -1,
)
