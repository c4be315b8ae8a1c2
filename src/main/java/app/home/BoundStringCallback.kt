/*
 * Binds one string so that a call with no arguments passes it to onSelect.
 */
package app.home

class BoundStringCallback(val text: String, val onSelect: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(text)
    }
}
