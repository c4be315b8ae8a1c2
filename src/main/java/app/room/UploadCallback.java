package app.room;

import java.util.LinkedHashMap;

public interface UploadCallback {
    /**
     * Takes a continuation, so implementations may suspend before finishing.
     */
    Object onSuccess(LinkedHashMap map, kotlin.coroutines.Continuation continuation);

    void onProgress(float f);

    kotlin.Unit onError(String str);
}
