package migration

/** Set at start when the app was upgraded from a version before the data migrations (10154001). */
object MigrationFlags {
    @JvmStatic
    var legacyUpgrade: Boolean = false
}
