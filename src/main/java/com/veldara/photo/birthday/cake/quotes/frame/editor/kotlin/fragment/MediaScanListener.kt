/*
 * Receives MediaScannerConnection callbacks for a connection and a finished scan, and ignores
 * both.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.fragment

import android.media.MediaScannerConnection
import android.net.Uri

class MediaScanListener : MediaScannerConnection.MediaScannerConnectionClient {
    override fun onMediaScannerConnected() {
    }

    override fun onScanCompleted(path: String, uri: Uri) {
    }
}
