/*
 * Outcome of a cut: a status code, a message, the used time and, from the four-argument
 * constructor, an output path. toString renders these as a bracketed multi-line summary finished
 * by UriUtils.appendKey.
 */
package videocut;

import app.core.UriUtils;

public class CutResult {
    public final int statusCode;
    public String outputPath;
    public final long usedTime;
    public final String statusMsg;

    public CutResult(int statusCode, String statusMsg, long usedTime) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.usedTime = usedTime;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[statusCode=");
        sb.append(this.statusCode).append("\nstatusMsg=").append(this.statusMsg).append("\nusedTime=");
        return UriUtils.appendKey(sb, this.usedTime, "]");
    }

    /**
     * The ignored int only tells this overload apart from the three-argument one, which leaves
     * outputPath null.
     */
    public CutResult(int statusCode, String outputPath, long usedTime, int unused) {
        this.statusCode = statusCode;
        this.statusMsg = "ok !";
        this.usedTime = usedTime;
        this.outputPath = outputPath;
    }
}
