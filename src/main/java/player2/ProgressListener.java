package player2;

/** The owner a ProgressTimer reports to (a PlayerManager). */
public interface ProgressListener {
}
