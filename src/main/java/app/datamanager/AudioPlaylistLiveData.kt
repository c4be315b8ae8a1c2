package app.datamanager

class AudioPlaylistLiveData(private val k: String) : androidx.lifecycle.b0_2<Any>() {

    override fun j(observer: androidx.lifecycle.c0_2<in Any>) {
        super.j(observer)
        // After super.j, a false e() removes k from the artist map.
        if (!e()) {
            AudioDataManager.getArtistLiveDataMap().remove(k)
        }
    }
}
