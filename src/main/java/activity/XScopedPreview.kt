package activity

import app.context.AppContext
import app.ui.widget.SingleChoiceItem
import app.ui.widget.id

/**
 * Unlike lockStylePreviewPath, this does not create the directory.
 */
fun previewFilePath(item: SingleChoiceItem): String {
    return StringBuilder()
        .append(AppContext.getAppContext().filesDir.toString() + "/personalise/player")
        .append("/preview_")
        .append(item.id)
        .append(".mp4")
        .toString()
}
