package notify

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Tells that the country the app works for was changed (the debug page's override): [changes]
 * counts the changes, so what depends on the country can collect it and reload.
 */
object CountryChangeNotifier {
    private val _changes = MutableStateFlow(0)
    val changes: StateFlow<Int> get() = _changes

    fun notifyChanged() {
        _changes.value = _changes.value + 1
    }
}
