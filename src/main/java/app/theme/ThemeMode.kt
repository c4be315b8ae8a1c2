package app.theme

/**
 * The selectable app themes. Ordinals are read by callers (ad colours by position), so the order
 * is part of the contract: Custom and Custom2 sit between Fourth and Five.
 */
enum class ThemeMode {
    Default,
    Second,
    Third,
    Fourth,
    Custom,
    Custom2,
    Five,
    Six,
    Seven
}
