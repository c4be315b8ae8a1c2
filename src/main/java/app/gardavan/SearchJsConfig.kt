package app.gardavan

data class SearchJsConfig(
    val platform: String?,
    val url: String,
    val baseJs: String?,
    val js: String?,
    val loadData: Boolean = false,
)
