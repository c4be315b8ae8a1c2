package app.compose.modifier;

public interface ModifierProvider {
    /**
     * Takes a modifier and returns the one callers should use instead.
     */
    androidx.compose.ui.e_2 modify(androidx.compose.ui.e_2 modifier);
}
