package dorrerix

import app.ui.widget.DorreRixStatusData

/** The copy() of the fix status, with the fields not given kept. */
fun DorreRixStatusData.copy(
    fixProgress: Float = this.fixProgress,
    dorreRixCount: Int = this.dorreRixCount,
    status: Int = this.status,
): DorreRixStatusData = DorreRixStatusData(fixProgress, dorreRixCount, status)
