package transform

import coil.transform.CircleCropTransformation
import coil.transform.Transformation

/** The round crop of a song's cover on a style's platter (playstyle/CoverComposables.kt, style 17). */
class CoverTransformation : Transformation by CircleCropTransformation()
