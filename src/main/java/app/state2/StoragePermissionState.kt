package app.state2

/** The storage permission state, as the home pager's tabs name it from here. */
typealias StoragePermissionState = com.raldanor.base.widget.StoragePermissionState
