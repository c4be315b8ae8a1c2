/*
 * Sink for ad events, with or without a flag, plus named properties and a key.
 */
package ads2;

public interface AdEventLogger {
   void logEvent(String event, String detail);

   void logEventFlagged(String event, String detail, boolean flag);

   void setProperty(String name, String value);

   String key();
}
