package app.ui.mine

import androidx.annotation.StringRes

/**
 * content must be a string resource id; imageUrl and url (a link to open) are optional and default to null.
 */
data class ReasonItemData(@StringRes val content: Int, val imageUrl: String? = null, val url: String? = null)
