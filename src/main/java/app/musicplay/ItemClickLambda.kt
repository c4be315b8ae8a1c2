package app.musicplay

import app.ui.widget.SingleChoiceItem

// Item clicks are ignored here
internal object ItemClickLambda : (Boolean, SingleChoiceItem) -> Unit {
    /**
     * As an object, one shared instance serves every caller and keeps no state.
     */
    override fun invoke(selected: Boolean, item: SingleChoiceItem) {}
}
