/*
 * Carries only an integer error code.
 */
package ads.model;

public final class AdError {

    public final int code;

    public AdError(final int code) {
        this.code = code;
    }
}
