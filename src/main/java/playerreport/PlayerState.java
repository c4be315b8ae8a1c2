package playerreport;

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

    // The same timings under the names the report events are built from (see fillReportNames).
    public long startTime;
    public long tMake;
    public long tStart;
    public long t1;
    public long t1_0;
    public long t1_1;
    public long t1_2;
    public long t2;
    public long t2_4;
    public long t2_5;
    public long t2_6;
    public long t3;
    public long t3_3;
    public long auT3;
    public long auT3_2;
    public long probeTime1;
    public long probeTime2;
    public long probeTime3;
    public long auProbeTime3;
    public long autoTime;
    public int autoCount;
    public long manualTime;
    public int manualCount;
    public long playTime;
    public long lastPosition;
    public int what;
    public int extra;
    public String msg;
    public int surfaceType;
    public boolean skipSizeProbe;
    public String audioDisable = "0";
    public String ffmpegParseError = "";

    /** Copies the timings to the names the report events read (t1 = transfer start, ...). */
    public void fillReportNames() {
        startTime = baseTime;
        tMake = makeTime;
        tStart = startedTime;
        t1 = transferStartTime;
        t1_0 = createPlayTime;
        t1_1 = transferInitTime;
        t1_2 = surfaceCreateTime;
        t2 = prepareTime;
        t2_4 = openInputTime;
        t2_5 = findStreamInfoTime;
        t2_6 = componentOpenTime;
        t3 = firstFrameTime;
        t3_3 = firstFrameMarkTime;
        auT3 = audioRenderTime;
        auT3_2 = audioFirstFrameTime;
        probeTime1 = t1;
        probeTime2 = t2;
        probeTime3 = t3;
        auProbeTime3 = auT3;
        autoTime = autoBufferingTime;
        autoCount = autoBufferingCount;
        manualTime = manualBufferingTime;
        manualCount = manualBufferingCount;
        playTime = playedTime;
        lastPosition = startPosition;
        what = errWhat;
        extra = errExtra;
        msg = errMsg;
    }
}
