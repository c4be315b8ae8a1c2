package app.musicplay

import app.config.DalleZoConfig

/**
 * Each call returns a new DalleZoConfig, typed as Any.
 */
object ComponentFactory : () -> Any {
    override fun invoke(): Any = DalleZoConfig()
}
