package app.ui.mine

import androidx.annotation.StringRes

/**
 * title must be a string resource id; image and richText are optional and default to null.
 */
data class ReasonItemData(@StringRes val title: Int, val image: String? = null, val richText: String? = null)
