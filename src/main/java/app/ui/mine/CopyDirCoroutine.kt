/*
 * Copies the top-level files of oldLogDir into newLogDir, creating it first and overwriting
 * existing names.
 */
package app.ui.mine

import java.io.File

suspend fun copyDir(newLogDir: File, oldLogDir: File) {
    newLogDir.mkdirs()
    // listFiles gives null for a missing or unreadable source, and then nothing is copied.
    oldLogDir.listFiles()?.forEach { f ->
        f.copyTo(File(newLogDir, f.name), true)
    }
}
