// Stand-in for PRDownloader's Progress (not served): bytes so far and the total (-1 if unknown).
package com.downloader;

public final class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
