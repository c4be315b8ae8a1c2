package app.musicplay

import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.config.AdvancedFunctionBean

/** The personalise items of the remote style lists. */
object AdvancedFunctionItems {
    /** The choice item of a style list entry (its remote pack, or its single-file form). */
    fun from(bean: AdvancedFunctionBean): SingleChoiceItem {
        val remote = bean.remote ?: bean.single
        return SingleChoiceItem(
            key = remote?.key ?: bean.name,
            modelUrl = remote?.modelUrl,
            amount = bean.amount,
            label = bean.label,
            needVip = bean.isVip,
            name = bean.name,
            remoteData = remote,
            previewUrl = bean.video ?: bean.pic,
        )
    }
}
