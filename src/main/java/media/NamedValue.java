package media;

/**
 * Holds one string in a final field; the constructor accepts null.
 */
public final class NamedValue {
    public final String value;

    public NamedValue(String value) {
        this.value = value;
    }
}
