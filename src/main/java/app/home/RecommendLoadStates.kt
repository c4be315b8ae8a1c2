package app.home

/** The For-You page's network section state: the files of app/home name app.state.LoadState so. */
typealias RecommendUiState = app.state.LoadState
typealias LoadStatus = app.state.LoadState
typealias LoadingState = app.state.LoadState
