package app.datamanager

class AudioMapLiveData(private val k: String) : androidx.lifecycle.b0_2<Any>() {
    override fun j(observer: androidx.lifecycle.c0_2<in Any>) {
        super.j(observer)
        // After super.j, a false e() removes k from the album map.
        if (!e()) {
            AudioDataManager.getAlbumLiveDataMap().remove(k)
        }
    }
}
