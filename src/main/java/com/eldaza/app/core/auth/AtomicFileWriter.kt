/*
 * Writes bytes to a file through a synced sibling temp file, then moves that file over the
 * destination, atomically where the file system supports it.
 */
package com.eldaza.app.core.auth

import java.io.File
import java.io.FileOutputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * Synced temp-file-and-atomic-move write.
 */
object AtomicFileWriter {
    fun write(destination: File, bytes: ByteArray) {
        destination.parentFile?.mkdirs()

        val tempFile = File(destination.parentFile, "${destination.name}.tmp")
        FileOutputStream(tempFile).use { output ->
            output.write(bytes)
            output.flush()
            // Syncing before the move puts the bytes on disk before the destination name points at
            // them.
            output.fd.sync()
        }

        val tempPath = tempFile.toPath()
        val destinationPath = destination.toPath()
        try {
            Files.move(
                tempPath,
                destinationPath,
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (e: AtomicMoveNotSupportedException) {
            // Falls back to a replacing move that may not be atomic.
            Files.move(tempPath, destinationPath, StandardCopyOption.REPLACE_EXISTING)
        }
    }
}
