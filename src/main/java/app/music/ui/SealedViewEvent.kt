package app.music.ui

/**
 * Both events carry no state; each is used through its shared INSTANCE.
 */
sealed class SealedViewEvent {

    object DoneEvent : SealedViewEvent()

    object IdleEvent : SealedViewEvent()
}
