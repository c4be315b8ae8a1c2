package migration

/**
 * Told when the audio library has migrated its data (onComplete) and when migrated rows change
 * (onUpdate).
 */
interface AudioMigrateListener {
    fun onComplete()

    fun onUpdate()
}
