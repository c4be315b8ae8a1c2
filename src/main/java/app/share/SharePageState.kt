package app.share

/**
 * cardInfo has the same ShareCardInfo type that ChangeCardType carries.
 */
data class SharePageState(
    val pageLoading: Boolean,
    val pageError: Boolean,
    val shareLoading: Boolean,
    val captureBitmap: Boolean,
    val cardInfo: ShareCardInfo,
    val shareText: Int,
)
