package playlist

/** A playlist read from another app's backup, as the import page and the importers call it. */
typealias PlaylistTransferItem = TransferPlaylistItem
