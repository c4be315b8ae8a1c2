package ads.model;

/**
 * The error code is fixed once the object is built.
 */
public final class AdError2 {

    public final int code;

    public AdError2(final int code) {
        this.code = code;
    }
}
