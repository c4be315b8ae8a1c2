package app.music.ui;

/**
 * Both events carry no state; each is used through its shared INSTANCE.
 */
public abstract class SealedViewEvent {

    public static final class DoneEvent extends SealedViewEvent {
        public static final DoneEvent INSTANCE = new DoneEvent();
    }

    public static final class IdleEvent extends SealedViewEvent {
        public static final IdleEvent INSTANCE = new IdleEvent();
    }
}
