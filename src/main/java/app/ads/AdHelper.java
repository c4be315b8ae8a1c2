/*
 * Static helpers map HTTP method names to codes 1 to 16, map small integer codes to comparison
 * results and tracking names, and stamp report events. The class also acts as a Firebase component
 * factory and a billing purchases listener, and each of these simply hands off to another object.
 */
package app.ads;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.inmobi.media.Ob;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import net.pubnative.lite.sdk.analytics.ReportingEvent;

public final class AdHelper implements com.google.firebase.components.ComponentFactory, PurchasesUpdatedListener {
    /**
     * Null-tolerant wrapper over parseHttpMethod: null or an unknown name yields 0, which no
     * method uses, so 0 means no match; for example "get" gives 0 because matching is
     * case-sensitive.
     */
    public static int parseMethodSafe(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return parseHttpMethod(value);
        } catch (IllegalArgumentException ignored) {
            return 0;
        }
    }
    /**
     * Maps codes 1, 2, 3 to -1, 0, 1; any other code reaches throw null, which throws
     * NullPointerException.
     */
    public static int comparisonResultFromIntCompare(int i) {
        if (i == 1) {
            return -1;
        }
        if (i == 2) {
            return 0;
        }
        if (i == 3) {
            return 1;
        }
        throw null;
    }
    /**
     * The timestamp is wall-clock milliseconds at the moment of this call.
     */
    public static void fillDefaultFields(ReportingEvent reportingEvent, String adFormat, String platform) {
        reportingEvent.setTimestamp(System.currentTimeMillis());
        reportingEvent.setAdFormat(adFormat);
        reportingEvent.setPlatform(platform);
    }
    /**
     * Codes outside 1 to 3 return the four-letter string "null", not a null reference.
     */
    public static String asName(int i) {
        if (i == 1) {
            return "TRACKING_UNKNOWN";
        }
        if (i == 2) {
            return "TRACKING_ENABLED";
        }
        if (i == 3) {
            return "TRACKING_LIMITED";
        }
        return "null";
    }
    /**
     * Matches sixteen names exactly and case-sensitively, e.g. "PATCH" gives 9; null throws
     * NullPointerException with "Name is null", and any other string throws
     * IllegalArgumentException naming it.
     */
    public static int parseHttpMethod(String str) {
        Objects.requireNonNull(str, "Name is null");
        if (str.equals("GET")) {
            return 1;
        }
        if (str.equals("PUT")) {
            return 2;
        }
        if (str.equals("POST")) {
            return 3;
        }
        if (str.equals("DELETE")) {
            return 4;
        }
        if (str.equals("HEAD")) {
            return 5;
        }
        if (str.equals("OPTIONS")) {
            return 6;
        }
        if (str.equals("TRACE")) {
            return 7;
        }
        if (str.equals("CONNECT")) {
            return 8;
        }
        if (str.equals("PATCH")) {
            return 9;
        }
        if (str.equals("PROPFIND")) {
            return 10;
        }
        if (str.equals("PROPPATCH")) {
            return 11;
        }
        if (str.equals("MKCOL")) {
            return 12;
        }
        if (str.equals("MOVE")) {
            return 13;
        }
        if (str.equals("COPY")) {
            return 14;
        }
        if (str.equals("LOCK")) {
            return 15;
        }
        if (str.equals("UNLOCK")) {
            return 16;
        }
        throw new IllegalArgumentException("No enum constant com.raldanor.game.server.BaseNanoHTTPD.Method.".concat(str));
    }

    @Override
    public Object createExecutor(com.google.firebase.components.ComponentContainer container) {
        // The result is cast, so a value that isn't a ScheduledExecutorService throws
        // ClassCastException here.
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        Ob.a(billingResult, list);
    }
}
