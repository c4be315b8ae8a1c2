package app.music.ui

/**
 * One-shot events of a list screen: the work is done, or nothing is pending.
 * SealedViewEvent.java is this class as compiled.
 */
sealed class SealedViewEvent {
    object DoneEvent : SealedViewEvent()

    object IdleEvent : SealedViewEvent()
}
