package feedback

/**
 * Defaults describe an empty draft, so submitting starts disabled.
 */
data class FeedbackViewState(
    val content: String = "",
    val contract: String = "",
    val canSubmit: Boolean = false,
) {
    /** The submit button is enabled while there is text to send. */
    val submitEnabled: Boolean get() = canSubmit

    /** The contact the user left (mail or phone). */
    val contact: String get() = contract
}
