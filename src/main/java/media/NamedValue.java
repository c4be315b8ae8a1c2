package media;

/**
 * Holds one string in a final field; the constructor accepts null.
 */
public final class NamedValue {
    public final String value;

    public NamedValue(String value) {
        this.value = value;
    }

    /**
     * The sort-setting key of the list this value names, as the data managers read it.
     */
    public String getKey() {
        return value;
    }
}
