/*
 * Function object returning a new, valueless MutableLiveData of int-and-string-array pairs each
 * call.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData

object AudioLiveDataInitializer : () -> MutableLiveData<Pair<Int, Array<String>>> {

    override fun invoke(): MutableLiveData<Pair<Int, Array<String>>> {
        return MutableLiveData()
    }
}
