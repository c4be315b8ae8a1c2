/*
 * After the inherited j runs, removes the entry under k from AudioDataManager's album live-data
 * map whenever e() returns false.
 */
package app.datamanager

class AudioMapLiveData(private val k: String) : androidx.lifecycle.MutableLiveData<Any>() {
    override fun j(observer: androidx.lifecycle.Observer<in Any>) {
        super.j(observer)
        if (!e()) {
            AudioDataManager.getAlbumLiveDataMap().remove(k)
        }
    }
}
