package tt;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Stand-in for the copy of juniversalchardet's UniversalDetector that the app's code reads field by
 * field (app/log/FileUtils.getCharset): it hands the work on to the served library
 * (com.github.albfernandez:juniversalchardet). The caller feeds data, then, while no charset is
 * known, asks the probers for their confidence: the one prober here ends the data
 * (UniversalDetector.dataEnd) and answers with the library's verdict.
 */
public final class CharsetDetector {
    private final UniversalDetector detector = new UniversalDetector();

    public boolean done;
    public boolean gotData;
    public String detectedCharset;
    /** 3: data with high bytes seen, so the caller asks the probers at the end. */
    public int inputState;
    public final Prober[] probers = {new Prober()};

    public void handleData(int length, byte[] data) {
        if (length <= 0) {
            return;
        }
        gotData = true;
        inputState = 3;
        detector.handleData(data, 0, length);
        done = detector.isDone();
        if (done) {
            detectedCharset = detector.getDetectedCharset();
        }
    }

    public void reset() {
        detector.reset();
        done = false;
        gotData = false;
        detectedCharset = null;
        inputState = 0;
        probers[0].ended = false;
    }

    /** The library's probers as one: its verdict once the data has ended. */
    public final class Prober {
        boolean ended;

        public float readRatio() {
            if (!ended) {
                ended = true;
                detector.dataEnd();
            }
            return detector.getDetectedCharset() != null ? 1.0f : 0.0f;
        }

        public String readName() {
            return detector.getDetectedCharset();
        }
    }
}
