package app.share

/**
 * Objects carry no data. The data classes carry the chosen card or target app.
 */
sealed class ShareAction2 {
    object DismissAction : ShareAction2()
    object BackAction : ShareAction2()

    data class ChangeCardType(val cardInfo: ShareCardInfo) : ShareAction2()
    data class ShareAudio(val appInfo: ShareAppInfo) : ShareAction2()
    data class ShareImage(val appInfo: ShareAppInfo) : ShareAction2()
}
