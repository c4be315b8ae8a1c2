/*
 * A mutable box around one value; two boxes are equal when their values are equal.
 */
package app.util

data class ObjectWrap<T>(var value: T)
