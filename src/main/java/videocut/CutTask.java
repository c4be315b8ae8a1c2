/*
 * Base for cut operations: cut forwards to doCut, whose default returns null, so a subclass
 * overrides one of the two. setErrorFromCode stores errorMessage, which makeResult then embeds in
 * its message, so the two must be called in that order.
 */
package videocut;

import android.content.Context;

public abstract class CutTask {
    public String errorMessage = "";

    public long getDuration() {
        return 0;
    }

    public int getMaxProgress() {
        return 100;
    }

    /**
     * Code 0 becomes status 1. The codes -1, -4, -5, -6, -7, -8, -10 and -11 pass through
     * unchanged, and any other code becomes -99. The message keeps the original code, so 3 gives
     * -99 with "execute fail, errCode=3--errMsg=…".
     */
    public final CutResult makeResult(int statusCode, long usedTime) {
        int code = statusCode;
        String msg;
        if (code != 0) {
            if (code != -1 && code != -5 && code != -4 && code != -6 && code != -7 && code != -8 && code != -10 && code != -11) {
                code = -99;
            }
            msg = new StringBuilder("execute fail, errCode=").append(statusCode).append("--errMsg=").append(this.errorMessage).toString();
        } else {
            code = 1;
            msg = "execute success";
        }
        return new CutResult(code, msg, usedTime);
    }

    /**
     * The codes -7, -1, -5 and -4 get specific text, and any other code gets the generic execute
     * error. A non-empty detail is appended after "--", and detail must be non-null.
     */
    public final void setErrorFromCode(int code, String detail) {
        String message;
        if (code != -7) {
            if (code == -1) {
                message = "input file is empty or not exist!";
            } else if (code != -5) {
                if (code != -4) {
                    message = "FFmpeg execute error!";
                } else {
                    message = "FFmpeg not exist or invoke exception!";
                }
            } else {
                message = "double encrypt video, decrypt audio fail!";
            }
        } else {
            message = "FFmpeg is running, try again later please!";
        }
        this.errorMessage = detail.isEmpty() ? message : message + "--" + detail;
    }

    public CutResult doCut(Context context, String videoSrcPath, String videoResultPath, int startPosition, int cutDuration) {
        return null;
    }

    public CutResult cut(Context context, String videoSrcPath, int startPosition, int cutDuration, String videoResultPath) {
        return doCut(context, videoSrcPath, videoResultPath, startPosition, cutDuration);
    }
}
