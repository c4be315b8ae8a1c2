package app.albeza

/**
 * One render's cool-mode settings: its colors and the height, alpha and speed rates (1 = as
 * designed), as DravoVoProperty loads and saves them.
 */
data class DravoVoPropertyData(
    val colors: List<Int>,
    val height: Float,
    val alpha: Float,
    val speed: Float,
)
