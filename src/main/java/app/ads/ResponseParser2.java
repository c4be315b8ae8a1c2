/*
 * Reads a URL action from a JSON payload, using defaults when values are missing.
 */
package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser2 {
    public static UrlAction parseResponse(JSONObject payload) {
        String str;
        Boolean dismiss = null;
        if (payload != null) {
            str = payload.optString("url", "");
        } else {
            str = null;
        }
        // optString already falls back to "", so str is null only when the payload is null.
        if (str == null) {
            str = "";
        }
        if (payload != null) {
            try {
                // A missing or non-boolean shouldDismiss leaves dismiss null rather than false.
                dismiss = Boolean.valueOf(payload.getBoolean("shouldDismiss"));
            } catch (JSONException e) {
            }
        }
        return new UrlAction(str, dismiss);
    }
}
