package app.download

/**
 * Factories held as objects. Each call returns a new, empty list or map.
 */
internal object DownloadDispatcher {

    internal object ArrayListFactory : () -> ArrayList<Any> {
        override fun invoke(): ArrayList<Any> {
            return arrayListOf()
        }
    }

    internal object TaskMapFactory : () -> MutableMap<String, Any> {
        override fun invoke(): MutableMap<String, Any> {
            return hashMapOf()
        }
    }

    internal object HashMapFactory : () -> MutableMap<String, TaskLiveData> {
        override fun invoke(): MutableMap<String, TaskLiveData> {
            return hashMapOf()
        }
    }
}
