/*
 * Supplies the callbacks object that drives an impression.
 */
package app.ads;

public interface ImpressionProvider {
    ImpressionCallbacks getPresenter();
}
