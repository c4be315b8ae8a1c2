package io.github.prototypez.appjoint.core

/**
 * Stand-in for AppJoint's service marker (the AppJoint library is not served by the registry).
 * Marks a class that io.github.prototypez.appjoint.AppJoint hands out for the interfaces it implements.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ServiceProvider
