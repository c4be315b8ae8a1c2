package media

/** The kind of media file a repository holds; its name keys the repository's settings. */
enum class FileType {
    AUDIO,
    VIDEO,
}
