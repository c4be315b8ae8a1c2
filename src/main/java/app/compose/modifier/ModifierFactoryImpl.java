/*
 * Holds one shared ModifierFactory instance in a public static field.
 */
package app.compose.modifier;

public final class ModifierFactoryImpl implements ModifierFactory {
    public static final ModifierFactoryImpl instance = new ModifierFactoryImpl();
}
