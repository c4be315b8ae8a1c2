package syncplaylist

/** Where the playlist sync stands: idle (Start), running, or ended without finishing. */
enum class SyncPhase { Start, Syncing, Failed }

/**
 * What the server says of the account's playlists (Error, NoData: none yet, Update: newer than
 * here, Latest), and what the sync trigger should do (NOT_WORK: offline, AWAIT_RUNNING: the first
 * request, WAIT_COMPLETED: a later one).
 */
enum class SyncState { Error, NoData, Update, Latest, NOT_WORK, AWAIT_RUNNING, WAIT_COMPLETED }
