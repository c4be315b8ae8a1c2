/*
 * Supplies a ResponseProcessor through getSource.
 */
package app.ads;

public interface SourceProvider {
    ResponseProcessor getSource();
}
