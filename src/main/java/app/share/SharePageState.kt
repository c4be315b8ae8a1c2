package app.share

/**
 * cardInfo has the same ShareAction type that ChangeCardType carries.
 */
data class SharePageState(
    val pageLoading: Boolean,
    val pageError: Boolean,
    val shareLoading: Boolean,
    val captureBitmap: Boolean,
    val cardInfo: ShareAction,
    val shareText: Int,
)
