package pendrive

/**
 * A USB pen drive mounted as storage; the folders scanned from it point at it.
 */
class PenDriveDevice(
    val id: String,
    val path: String,
)
