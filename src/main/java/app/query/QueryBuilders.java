/*
 * Starts a new mutable StringBuilder from a given string, for appending.
 */
package app.query;

/** String builder helpers. */
public final class QueryBuilders {
    public static StringBuilder toBuilder(String start) {
        // Each call gives a new builder; a null start throws NullPointerException.
        return new StringBuilder(start);
    }
}
