package subscribe

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One page of the VIP feature pager: its picture, title and description. */
data class PagerModel(
    @DrawableRes val imageId: Int,
    @StringRes val nameId: Int,
    @StringRes val nameContentId: Int
)
