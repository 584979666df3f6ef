// Stand-in for the MP3Recorder library (com.czt.mp3recorder): no microphone here, so stop() writes silent MP3 frames.
package com.czt.mp3recorder

import android.os.Handler
import android.os.SystemClock
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MP3Recorder(private val file: File) {

    private var errorHandler: Handler? = null
    private var startedAt = 0L
    private var recordedMs = 0L
    private var paused = false

    var isRecording = false
        private set

    fun setErrorHandler(handler: Handler) {
        errorHandler = handler
    }

    @Throws(IOException::class)
    fun start() {
        FileOutputStream(file).close()
        startedAt = SystemClock.elapsedRealtime()
        recordedMs = 0L
        paused = false
        isRecording = true
    }

    fun setPause(pause: Boolean) {
        if (!isRecording || pause == paused) return
        val now = SystemClock.elapsedRealtime()
        if (pause) recordedMs += now - startedAt else startedAt = now
        paused = pause
    }

    /** Writes one silent 128 kbit/s 44.1 kHz frame (417 bytes, ~26 ms) per 26 ms recorded, at least one. */
    fun stop() {
        if (!isRecording) return
        if (!paused) recordedMs += SystemClock.elapsedRealtime() - startedAt
        isRecording = false
        val frame = ByteArray(FRAME_SIZE).also { HEADER.copyInto(it) }
        try {
            FileOutputStream(file).use { out ->
                repeat(maxOf(1L, recordedMs / FRAME_MS).toInt()) { out.write(frame) }
            }
        } catch (e: IOException) {
            errorHandler?.sendEmptyMessage(ERROR_TYPE)
        }
    }

    companion object {
        /** what of the message sent to the error handler when the recording cannot be written. */
        const val ERROR_TYPE = 22
        private const val FRAME_SIZE = 417
        private const val FRAME_MS = 26L
        private val HEADER = byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0x64)
    }
}
