package app.core;

public final class UriUtils {

    public static com.mbridge.msdk.foundation.same.report.l_2 createUri(String key) {
        return new com.mbridge.msdk.foundation.same.report.l_2.b_2(key).a();
    }

    /**
     * Returns the builder's whole contents, including anything appended before this call.
     */
    public static String appendKey(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Codes outside 1 to 3 throw NullPointerException.
     */
    public static String clickErrorName(int code) {
        if (code == 1) {
            return "INTERNAL";
        }
        if (code == 2) {
            return "URI_INVALID";
        }
        if (code == 3) {
            return "URI_UNRECOGNIZED";
        }
        throw null;
    }
}
