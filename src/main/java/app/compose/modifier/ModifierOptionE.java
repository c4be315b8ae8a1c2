/*
 * An empty final subtype of ModifierElement with no members.
 */
package app.compose.modifier;

public final class ModifierOptionE extends ModifierElement {}
