/*
 * Keeps string values as files in one directory, naming each file by the MD5Utils hash of
 * keyPrefix plus the key, so put and get resolve the same key to the same file. put replaces the
 * whole file with the new text, and get reads the whole file back. I/O errors are printed and
 * swallowed rather than thrown.
 */
package com.dorvarex.flashdog.http

import com.dorvarex.flashdog.basesdk.utils.Logger
import tv.athena.util.hash.MD5Utils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class FileCache(private val directory: File, private val keyPrefix: String) {

    private val tag = "FileCache"

    fun put(key: String, data: String) {
        // Empty keys or values are logged and dropped, so an empty string is never written by this
        // method.
        if (key.isEmpty() || data.isEmpty()) {
            Logger.d(tag, " key or data can not be empty")
            return
        }
        // If the path exists but is not a directory, or mkdirs failed, require throws
        // IllegalArgumentException out of put.
        ensureDirectoryCreated()
        val file = File(directory, md5hash(keyPrefix + key))

        var os: FileOutputStream? = null
        var writer: BufferedWriter? = null

        try {
            // FileOutputStream truncates any earlier file for this key, so the last put wins.
            os = FileOutputStream(file)
            writer = BufferedWriter(OutputStreamWriter(os))
            writer.write(data)
            writer.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            close(os)
            close(writer)
        }
    }

    fun get(key: String): String? {
        val file = File(directory, md5hash(keyPrefix + key))
        // A missing file gives null, which callers can tell apart from a stored value.
        if (!file.exists()) {
            return null
        }

        var fis: FileInputStream? = null
        var reader: BufferedReader? = null

        val builder = StringBuilder()

        try {
            fis = FileInputStream(file)
            reader = BufferedReader(InputStreamReader(fis))

            val buffer = CharArray(1024)
            var count = reader.read(buffer)

            while (count != -1) {
                // The text comes back exactly as stored, line endings included.
                builder.append(buffer, 0, count)
                count = reader.read(buffer)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            close(fis)
            close(reader)
        }
        // If a read fails partway, the text read so far is returned, possibly "".
        return builder.toString()
    }

    private fun ensureDirectoryCreated() {
        if (!directory.exists()) {
            directory.mkdirs()
        }
        require(directory.isDirectory) { " save file path is illegal " }
    }

    private fun md5hash(key: String): String {
        return MD5Utils.getMD5String(key)
    }

    private fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }

}
