package app.room

import app.share.ShareAppInfo
import app.share.ShareIntents

// Orders items by descending position of their package in the share package list
internal class ShareItemComparator : Comparator<ShareAppInfo> {
    override fun compare(first : ShareAppInfo, second : ShareAppInfo) : Int {
        // The arguments are swapped to give descending order. A package missing from the list has
        // index -1, so it sorts last.
        return compareValues(
            ShareIntents.getSharePackages().indexOf(second.pkgName),
            ShareIntents.getSharePackages().indexOf(first.pkgName)
        )
    }
}
