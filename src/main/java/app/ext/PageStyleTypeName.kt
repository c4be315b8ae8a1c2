package app.ext

/**
 * The config name of a player style id (the keys InitPlayStyleDataCoroutine gives its default
 * style items); [default] for an id without one.
 */
fun Int.toPageStyleTypeName(default: String): String = when (this) {
    0 -> "Full-screen Cover"
    1 -> "Spectrum Animation"
    2 -> "Dynamic Cover"
    5 -> "Shader Art"
    6 -> "Rhythmic Lines"
    7 -> "Colorful Silk"
    8 -> "Cool Switch"
    11 -> "Star Orbit"
    12 -> "Star Cluster"
    13 -> "Ripple Pattern"
    14 -> "Diamond Sparkles"
    15 -> "Neon Colour"
    25 -> "Retro Sentiment"
    else -> default
}
