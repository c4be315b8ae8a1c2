/*
 * Exposes the Android SDK level through a nested holder whose static initializer reads it once by
 * reflection.
 */
package app.compat;

public final class AndroidVersion extends kotlin.internal.jdk7.JDK7PlatformImplementations {

    public static final class SdkVersionHolder {

        // SDK_INT read reflectively; null when unavailable or not positive
        public static final Integer sdkInt;

        static {
            Integer version;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    version = (Integer) value;
                } else {
                    version = null;
                }
            } catch (Throwable e) {
                version = null;
            }
            sdkInt = version != null && version.intValue() > 0 ? version : null;
        }
    }
}
