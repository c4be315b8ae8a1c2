package feedback

/**
 * Defaults describe an empty draft, so submitting starts disabled.
 */
data class FeedbackViewState(
    val content: String = "",
    val contract: String = "",
    val canSubmit: Boolean = false,
)
