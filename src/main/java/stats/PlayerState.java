package stats;

/**
 * The timings and counters of one playback session: times are milliseconds from baseTime (the
 * start of playback), buffering counts split into automatic (while playing) and manual (after a
 * seek), plus the last error. A PlayerManager keeps them live in PlayStats and reports copies.
 */
public class PlayerState {
    public long baseTime;
    public long makeTime;
    public long createPlayTime;
    public long transferInitTime;
    public long transferStartTime;
    public long openInputTime;
    public long findStreamInfoTime;
    public long componentOpenTime;
    public long prepareTime;
    public long startedTime;
    public long surfaceCreateTime;
    public long firstFrameTime;
    public long firstFrameMarkTime;
    public long audioRenderTime;
    public long audioFirstFrameTime;
    public long bufferStartTime;
    public long autoBufferingTime;
    public int autoBufferingCount;
    public long manualBufferingTime;
    public int manualBufferingCount;
    public long startPosition;
    public long playedTime;
    /** -1 when no seek is pending. */
    public long seekPosition = -1L;
    public int renderStage;
    public String scheme;
    public boolean isNetwork;
    public int errWhat;
    public int errExtra;
    public int errCode;
    public String errMsg;
    public String sessionId = "";
    public String extraInfo = "";
}
