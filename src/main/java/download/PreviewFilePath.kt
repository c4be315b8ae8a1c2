package download

import app.ui.widget.SingleChoiceItem

/** Where the style preview video of this item is kept (see activity.previewFilePath). */
fun SingleChoiceItem.previewFilePath(): String = activity.previewFilePath(this)
