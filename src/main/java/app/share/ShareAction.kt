package app.share

/**
 * Objects carry no data. The data classes carry the chosen card or target app.
 */
sealed class ShareAction {
    object DismissAction : ShareAction()
    object BackAction : ShareAction()

    data class ChangeCardType(val cardInfo: ShareCardInfo) : ShareAction()
    data class ShareAudio(val appInfo: ShareAppInfo) : ShareAction()
    data class ShareImage(val appInfo: ShareAppInfo) : ShareAction()
}
