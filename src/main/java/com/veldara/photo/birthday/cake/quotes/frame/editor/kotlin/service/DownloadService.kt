/*
 * Downloads a URL into a local file as queued background work and reports to the ResultReceiver
 * passed in the intent. onHandleWork reads the url, outputPath, isDownload and receiver extras,
 * then copies the stream in chunks of up to 1024 bytes. Along the way it sends code 8344 bundles
 * while progress is under 100, and a final 8344 bundle with progress 100 when the copy ends. An
 * IOException sends code 8345 with an Error string instead. The progress, outputPath and receiver
 * fields are shared with onDestroy, which treats any progress below 100 as a failed download.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import android.util.Log
import androidx.core.app.JobIntentService
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class DownloadService : JobIntentService() {
    private var progress: Int = 0
    private var isDownload: Boolean = false
    private var outputPath: String = ""
    private var receiver: ResultReceiver? = null

    override fun onHandleWork(intent: Intent) {
        (intent.getStringExtra("url")!!).apply {
            outputPath = intent.getStringExtra("outputPath")!!
            isDownload = intent.getBooleanExtra("isDownload", false)
            receiver = intent.getParcelableExtra<Parcelable>("receiver") as ResultReceiver
            try {
                val url1 = URL(this)
                val connection = url1.openConnection()
                connection.connect()
                val lenghtOfFile = connection.contentLength.toLong()
                val input = BufferedInputStream(connection.getInputStream())
                val output = FileOutputStream(outputPath)

                val data = ByteArray(1024)
                var total: Long = 0
                var count: Int
                while (((input.read(data)).also { count = it }) != -1) {
                    total += count.toLong()
                    val resultData = Bundle()
                    // Progress is a whole percent of the bytes read so far against the reported
                    // length; for a 2048-byte file, the first 1024-byte read gives 50 and the
                    // second gives 100, which the check below holds back so only the final bundle
                    // reports completion.
                    progress = (total * 100 / lenghtOfFile).toInt()
                    if (progress < 100) {
                        resultData.putInt("progress", progress)
                        resultData.putString("outputPath", outputPath)
                        receiver?.send(8344, resultData)
                    }
                    output.write(data, 0, count)
                }
                output.flush()
                output.close()
                input.close()
            } catch (e: IOException) {
                e.printStackTrace()
                Bundle().apply {
                    putInt("progress", progress)
                    putString("Error", e.toString())
                    receiver?.send(8345, this)
                }
                // A failed download leaves no partial file and sends no completion.
                File(outputPath).delete()
                return
            }
        }

        Bundle().apply {
            progress = 100
            putInt("progress", 100)
            putBoolean("isDownload", isDownload)
            putString("outputPath", outputPath)
            receiver?.send(8344, this)
        }
    }

    companion object {
        fun enqueueWork(context: Context, intent: Intent) {
            // Every download is enqueued under the same job id, 1.
            enqueueWork(context, DownloadService::class.java, 1, intent)
        }
    }

  override fun onDestroy() {
        super.onDestroy()

        try {
            Log.d("DownloadService", "onDestroy: ")
            // progress becomes 100 only in the final block of onHandleWork, so any earlier stop,
            // including the catch branch, also reaches this point, deleting the file and sending
            // an 8345 bundle.
            if (progress < 100) {
                if (File(outputPath).exists()) File(outputPath).delete()
                val resultData = Bundle()
                resultData.putInt("progress", progress)
                resultData.putString("Error", "Error for doanloading")
                receiver?.send(8345, resultData)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
