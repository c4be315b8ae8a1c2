package app.intent;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A launcher which can launch an {@link IntentSender} for result.
 */
public interface IntentSenderLauncher {
    /**
     * Launch an intent sender for result.
     *
     * @param intent         The intent sender associated with the desired activity.
     * @param requestCode    To identify this request to match with the result.
     * @param fillInIntent   An optional Intent object to fill in the incomplete sender intent.
     * @param flagsMask      Applies to &fillInIntent to indicate which fields to replace.
     * @param flagsValues    Applies to &fillInIntent to indicate the value of the fields to replace.
     *                       The bits in mask indicate which fields to replace (similar to flagsMask of
     *                       PendingIntent.send).
     * @param extraFlags     Additional flags to apply.
     * @param options        Additional options for how the Activity should be started.
     *                       Value <code>null</code> indicates Activity start should use defaults.
     * @throws IntentSender.SendIntentException Raised when we are unable to find or start the Activity.
     */
    void startIntentSenderForResult(
            @NonNull IntentSender intent,
            int requestCode,
            @Nullable Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            @Nullable Bundle options
    ) throws IntentSender.SendIntentException;
}
