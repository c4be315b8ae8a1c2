package app.widget.musicplay

/**
 * How a music widget shows the cover: not at all, cut to a circle (CD), as a rounded square
 * (RoundCover1) or as a rounded 2:1 strip (RoundCover2). The widget view model renders one bitmap
 * per style.
 */
enum class CoverStyle {
    NoCover,
    CircleCover,
    RoundCover1,
    RoundCover2,
}
