package task;

/**
 * A unit of background work handed to an executor (TaskExecutor, a player's worker thread). The
 * kind tells tasks of one owner apart; 0 when not given.
 */
public abstract class RunnableTask implements Runnable {
    public final int kind;

    public RunnableTask() {
        this(0);
    }

    public RunnableTask(int kind) {
        this.kind = kind;
    }
}
