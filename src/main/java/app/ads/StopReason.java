/*
 * Stop reasons with explicit numeric codes from 0 to 3, in declaration order.
 */
package app.ads;

public enum StopReason {
    NONE(0),
    STOPPED_QUEUE(1),
    MAX_COUNT_TIME_WINDOW(2),
    FORCED_OUT(3);
    
    public final int code;

    private StopReason(int reason) {
        this.code = reason;
    }
}
