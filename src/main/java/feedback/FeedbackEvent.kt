/*
 * Defines the actions the feedback view model's dispatch takes: images added by Uri or removed by
 * string, text edits, submit and dismiss.
 */
package feedback

import android.net.Uri

sealed class FeedbackEvent {
    data class OnImageAdd(val uri: Uri) : FeedbackEvent()
    data class OnImageRemove(val value: String) : FeedbackEvent()
    data class OnContentChanged(val value: String) : FeedbackEvent()
    data class OnContractChanged(val value: String) : FeedbackEvent()
    object OnSubmit : FeedbackEvent()
    object OnDismiss : FeedbackEvent()
}
