package adapter

/**
 * The view holder of BaseAdapter and its listeners: the app's one BaseViewHolder (child views
 * cached by id), which this package's files and playstyle/FullCoverAdapter name from here.
 */
typealias BaseViewHolder = com.raldanor.musicplayer.ui.widget.adapter.BaseViewHolder
