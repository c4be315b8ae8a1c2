package loading;

/**
 * Hears the loading progress of a player (the ProgressTimer's owner): a PlayerManager is both the
 * core's listener and the timer's.
 */
public interface LoadingListener extends player2.ProgressListener {
}
