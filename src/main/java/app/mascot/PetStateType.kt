package app.mascot

/**
 * The pet's states, each drawn by its own effect (MascotAnimation.create).
 */
enum class PetStateType {
    FALLING,
    DRAGGING,
    QUIET,
    LISTEN_TO_MUSIC,
}
