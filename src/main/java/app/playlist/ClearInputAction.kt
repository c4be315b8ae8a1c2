package app.playlist

/**
 * 清空输入操作。
 *
 * @param viewModel 新增播放列表 视图模型
 *
 * @constructor 创建清空输入操作。
 */
private class ClearInputAction(private val viewModel: AddToPlaylistViewModel) : Function0<Unit> {

    /**
     * 清空输入操作。
     */
    override fun invoke() {
        // The view model owns the query, so clearing goes through its action handler.
        viewModel.onAction(SearchAction.ClearQuery)
    }

}
