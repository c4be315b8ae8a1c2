/*
 * Loads classes by name, using the settable classLoader when set, else Class.forName's default
 * loader.
 */
package app.audio;

public final class ClassLoaders {

    public static ClassLoader classLoader;

    public static Class forName(String name) throws ClassNotFoundException {
        return classLoader == null ? Class.forName(name) : Class.forName(name, true, classLoader);
    }
}
