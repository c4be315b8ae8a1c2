/*
 * A data holder for one format value that needs no arguments to build.
 */
package app.data.model

data class ExtInfo(val format: String = "")
