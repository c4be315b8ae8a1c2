package app.intent2;

/**
 * Implementations answer each flag separately; nothing here ties the three states together.
 */
public interface FlagSource {
    boolean isEnabled();
    boolean isVisible();
    boolean isLoading();
}
