package app.datamanager

/**
 * After the inherited j runs, removes the entry under k from AudioDataManager's artist live-data
 * map whenever e() returns false.
 */
class AudioPlaylistLiveData(private val k: String) : androidx.lifecycle.MutableLiveData<Any>() {

    override fun j(observer: androidx.lifecycle.Observer<in Any>) {
        super.j(observer)
        if (!e()) {
            AudioDataManager.getArtistLiveDataMap().remove(k)
        }
    }
}
