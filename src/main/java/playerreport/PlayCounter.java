package playerreport;

/** How many playbacks were started in this process (the play events report it as start_count). */
public final class PlayCounter {
    public static int startCount;

    private PlayCounter() {
    }
}
