package app.listeners

/** An entry of a sorted device list (PenDriveManager's drives); SortComparator orders entries by [sortKey]. */
interface ListEntry {
    fun sortKey(): String
}
