/*
 * Declares one method that takes a Compose Modifier and returns one.
 */
package app.compose.modifier;

public interface ModifierProvider {
    androidx.compose.ui.Modifier modify(androidx.compose.ui.Modifier modifier);
}
