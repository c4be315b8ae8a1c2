/*
 * Contract for messages that report their type as a string.
 */
package app.ws;

public interface TypedMessage {
    String getType();
}
