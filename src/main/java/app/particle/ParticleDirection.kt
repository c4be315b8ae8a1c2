package app.particle

/** The edge a particle group rises from: Top falls down from the top edge, Bottom rises up. */
enum class ParticleDirection {
    Top,
    Bottom,
}
