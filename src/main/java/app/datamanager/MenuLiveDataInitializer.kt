/*
 * Function object returning a new, valueless refresh-state MutableLiveData on every call.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import media.RefreshState

object MenuLiveDataInitializer : () -> MutableLiveData<RefreshState> {

    override fun invoke(): MutableLiveData<RefreshState> {
        return MutableLiveData()
    }
}
