package app.room;

import java.util.LinkedHashMap;

public interface UploadCallback {
    /**
     * Takes a continuation, so implementations may suspend before finishing.
     */
    Object onSuccess(LinkedHashMap map, mr.d_2 continuation);

    void onProgress(float f);

    ir.a0_2 onError(String str);
}
