/*
 * A no-op click handler, used as the default onClick of MineMenuItem.
 */
package app.ui.mine

val EmptyClick: () -> Unit = { }
