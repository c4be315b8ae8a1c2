/*
 * Gives each ViewModel owner a UUID kept in its SavedStateHandle, so a recreated owner reuses it.
 * When cleared, it hands that id to the weakly held SaveableStateHolder's b.
 */
package app.nav.compose

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import java.lang.ref.WeakReference
import java.util.UUID

import androidx.compose.runtime.saveable.SaveableStateHolder

private const val KEY_ID = "SaveableStateHolder_BackStackEntryKey"

class SaveableStateViewModel(handle: SavedStateHandle) : ViewModel() {

    val backStackEntryId = handle.get<UUID>(KEY_ID) ?: run {
        UUID.randomUUID().also { handle[KEY_ID] = it }
    }

    /**
     * Must be set before onCleared runs; otherwise onCleared throws
     * UninitializedPropertyAccessException.
     */
    lateinit var saveableStateHolderRef: WeakReference<SaveableStateHolder>

    override fun onCleared() {
        saveableStateHolderRef.get()?.b(backStackEntryId)
        saveableStateHolderRef.clear()
    }
}
