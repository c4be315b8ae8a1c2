/*
 * Supplies a no-argument callback whose invoke does nothing, usable as a placeholder action.
 */
package game.ui

/**
 * 空操作
 */
class EmptyBooleanAction : () -> Unit {
    override fun invoke() { }
}
