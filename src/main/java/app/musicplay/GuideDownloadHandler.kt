/*
 * Handles the outcome of a song update by first closing the more dialog; success navigates home
 * from "more" and logs guide_download, while failure opens the ShowDorreRixDetailDialog instead.
 */
package app.musicplay

import app.intent2.HomePagerRouter
import app.util.AnalyticsEvents

/**
 * 触发下载引导流程
 */
class GuideDownloadHandler(
    private val viewModel: MusicPlayViewModel
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        viewModel.handleAction(UiRequest.ShowMoreDialog(false))

        if (success){
            HomePagerRouter.navigateHome("more", viewModel.playerStatus.target)
            AnalyticsEvents.logGuideEvent(
                "guide_download",
                pageSource = "more",
            )
        }else{
            viewModel.handleAction(UiRequest.ShowDorreRixDetailDialog(true))
        }
    }
}
