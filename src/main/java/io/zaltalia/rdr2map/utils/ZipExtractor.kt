/*
 * Unpacks a zip stream into a folder, creating directories as needed, and closes the stream when
 * done.
 */
package io.zaltalia.rdr2map.utils

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

object ZipExtractor {
    // Writes each file of the zip under outputFolder; entries that would leave it are refused
    fun extract(input: InputStream, outputFolder: File) {
        // The trailing separator makes a sibling such as /data/outx/a fail against the root
        // /data/out/.
        val root = outputFolder.canonicalPath + File.separator
        ZipInputStream(input).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val file = File(outputFolder, entry.name)
                // canonicalPath resolves .. segments, so an entry like ../x fails here and stops
                // the whole extraction.
                if (!file.canonicalPath.startsWith(root)) throw IOException("Zip entry outside the folder: ${entry.name}")
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    // copyTo reads only up to the end of the current entry.
                    file.outputStream().use { zip.copyTo(it) }
                }
            }
        }
    }
}
