/*
 * Orders share targets by the position of each alias in the share label list. An alias missing
 * from that list gets -1 from indexOf, and the labels are fetched twice per comparison.
 */
package app.ui.mine

import app.activityresult.IntCompareUtil
import app.share.ShareAppInfo
import app.share.ShareViewModel

internal class ShareAppComparator : Comparator<ShareAppInfo> {
    override fun compare(left: ShareAppInfo, right: ShareAppInfo): Int {
        val index0 = ShareViewModel.ShareIntents.getShareLabels().indexOf(left.alias)
        val index1 = ShareViewModel.ShareIntents.getShareLabels().indexOf(right.alias)
        return IntCompareUtil.compare(index0, index1)
    }
}
