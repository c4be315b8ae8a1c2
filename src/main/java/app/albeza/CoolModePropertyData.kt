package app.albeza

/** A render's cool-mode settings under the name the cool-mode editor's value handlers use. */
typealias CoolModePropertyData = DravoVoPropertyData
