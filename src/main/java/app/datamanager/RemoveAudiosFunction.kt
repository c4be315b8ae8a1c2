/*
 * Removes the first equal occurrence of each given audio from a copy of the list. The flag is set
 * for every entry of infos, matched or not, so it is false only when infos is empty.
 */
package app.datamanager

import com.raldanor.ta.database.entity.audio.AudioInfo

class RemoveAudiosFunction(
    private val infos: Array<AudioInfo>
) : Function1<List<AudioInfo>, Pair<Boolean, List<AudioInfo>>> {

    override operator fun invoke(list: List<AudioInfo>): Pair<Boolean, List<AudioInfo>> {
        var stateChanged = false
        val mutableList = list.toMutableList()
        infos.forEach {
            mutableList.remove(it)
            stateChanged = true
        }
        return stateChanged to mutableList
    }

}
